/*
 * Keeps a double-ended queue as a chain of ListNodes, with first, last and size changed together:
 * inserts link a new node at either end, and removals unlink it and return its element. On an
 * empty deque both peeks and both removals throw EmptyDequeException, and removing the only node
 * resets both ends to null.
 */
package com.raldania.math24pvp.model.calculatorModel;

import com.raldania.math24pvp.model.interfaceModel.Deque;

/** A Deque built on doubly linked ListNodes. */
public class LinkedListDeque implements Deque
{
    private ListNode first;
    private ListNode last;
    private int size;

    public int size()
    {
        return size;
    }

    public boolean isEmpty()
    {
        return size == 0;
    }

    public Object firstElement() throws EmptyDequeException
    {
        if (isEmpty()) throw new EmptyDequeException();
        return first.getElement();
    }

    public Object lastElement() throws EmptyDequeException
    {
        if (isEmpty()) throw new EmptyDequeException();
        return last.getElement();
    }

    public void insertFirst(Object elem)
    {
        // ListNode takes the element, then next, then prev; on an empty deque the new node becomes
        // both ends.
        ListNode node = new ListNode(elem, first, null);
        if (isEmpty()) last = node; else first.setPrev(node);
        first = node;
        size++;
    }

    public void insertLast(Object elem)
    {
        ListNode node = new ListNode(elem, null, last);
        if (isEmpty()) first = node; else last.setNext(node);
        last = node;
        size++;
    }

    public Object removeFirst() throws EmptyDequeException
    {
        // firstElement throws on empty before any link is touched, so size never drops below zero.
        Object elem = firstElement();
        first = first.getNext();
        if (first == null) last = null; else first.setPrev(null);
        size--;
        return elem;
    }

    public Object removeLast() throws EmptyDequeException
    {
        Object elem = lastElement();
        last = last.getPrev();
        if (last == null) first = null; else last.setNext(null);
        size--;
        return elem;
    }
}
