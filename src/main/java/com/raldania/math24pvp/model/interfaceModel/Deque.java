/*
 * Declares a double-ended queue of untyped Object elements. Reading or removing at either end
 * declares EmptyDequeException, while both inserts declare none.
 */
package com.raldania.math24pvp.model.interfaceModel;

import com.raldania.math24pvp.model.calculatorModel.EmptyDequeException;

public interface Deque {
    int size();
    boolean isEmpty();
    Object firstElement() throws EmptyDequeException;
    Object lastElement() throws EmptyDequeException;
    void insertFirst(Object elem);
    void insertLast(Object elem);
    Object removeFirst() throws EmptyDequeException;
    Object removeLast() throws EmptyDequeException;
}
