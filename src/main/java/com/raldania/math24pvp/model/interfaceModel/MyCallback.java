/*
 * Declares a single-method callback that takes one untyped Object.
 */
package com.raldania.math24pvp.model.interfaceModel;

public interface MyCallback {
    void execute(Object myObject);
}
