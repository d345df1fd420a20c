package com.raldania.math24pvp.model.calculatorModel;

/** EmptyDequeException A Runtime Exception for Deque manipulations outside
 *  of the deque's range.
 */

public class EmptyDequeException extends RuntimeException
{
    /** Constructs an exception with the following message. */
    public EmptyDequeException()
    {
        // Unchecked, so callers are not forced to catch it.
        super("Attempted to read from an empty Deque.");
    }
}
