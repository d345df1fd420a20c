/*
 * Declares an Object stack; unlike Deque, top and pop declare no checked exceptions.
 */
package com.raldania.math24pvp.model.interfaceModel;

public interface Stack {
    int size();
    boolean isEmpty();
    Object top();
    void push(Object elem);
    Object pop();
}
