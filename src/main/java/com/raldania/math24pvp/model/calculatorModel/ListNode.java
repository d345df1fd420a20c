package com.raldania.math24pvp.model.calculatorModel;

/** ListNode is an object containing the node data for both the LinkedList
 *  and LinkedListDeque object.
 */
public class ListNode
{
    /**
     * Links are one-way per call: setNext does not set the other node's previous, so callers
     * update both sides.
     */
    private Object element;
    private ListNode next;
    private ListNode previous;

    /** Constructs an empty ListNode object. */
    public ListNode()
    {
        // No element and no neighbours until setNext and setPrev are called.
        this(null,null,null);
    }

    /** Constructs a ListNode object that follows starts as the newNext object
     *  and follows the newPrev object.
     *
     * @param item    The value the ListNode should begin at.
     * @param newNext The node that the new node points to.
     * @param newPrev The node that the new node follows at.
     */
    public ListNode(Object item, ListNode newNext, ListNode newPrev)
    {
        // Argument order is element, next, previous; swapping the last two reverses the link.
        element = item;
        next = newNext;
        previous = newPrev;
    }

    /** Sets the next node in the LinkedList. */
    public void setNext(ListNode newNext)
    {
        next = newNext;
    }

    /** Sets the previous node in hte LinkedList. */
    public void setPrev(ListNode newPrev)
    {
        previous = newPrev;
    }

    /** Sets the element of the node. */
    public void setElement(Object item)
    {
        element = item;
    }

    /** Returns the element the node holds. */
    public Object getElement()
    {
        return element;
    }

    /** Returns the next node in the LinkedList. */
    public ListNode getNext()
    {
        return next;
    }

    /** Returns the previous node in the LinkedList. */
    public ListNode getPrev()
    {
        return previous;
    }
}
