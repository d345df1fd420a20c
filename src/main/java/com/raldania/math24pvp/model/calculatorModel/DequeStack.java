package com.raldania.math24pvp.model.calculatorModel;

import com.raldania.math24pvp.model.interfaceModel.Stack;

/** A Stack using a Deque. */
public class DequeStack implements Stack
{
    /**
     * The top of the stack is the deque's last element; push, pop and top all use that end.
     */
    LinkedListDeque deque;

    /** Creates an empty DequeStack. */
    public DequeStack()
    {
        deque = new LinkedListDeque();
    }

    /** Pops the value on the top of the stack, assuming it is not empty */
    public Object pop()
    {
        // This method does not check for emptiness; callers check isEmpty first.
        return deque.removeLast();
    }

    /** Pushes a value to the stack */
    public void push(Object item)
    {
        deque.insertLast(item);
    }

    /** Returns the number of items in the stack */
    public int size()
    {
        return deque.size();
    }

    /** Returns the top value of the stack without popping that value off */
    public Object top()
    {
        return deque.lastElement();
    }

    /** Returns a boolean value representing the emptiness of the stack */
    public boolean isEmpty()
    {
        return deque.isEmpty();
    }
}
