/*
 * First-in, first-out queue on linked List cells: frontq holds the oldest cell and endq the
 * newest.
 */
package dalreria.util;

import java.util.Enumeration;

public class Queue {
  
  private List frontq;
  private List endq;
  
  public Queue() {
    frontq = endq = ListS.list();
  }
  
  /**
   * On an empty queue both ends become the new cell; otherwise the new cell is linked after endq.
   */
  public void push(Object x) {
    List q = ListS.list(x);
    if (endq.isNil()) endq = q;
    else endq.setTail(q);
    if (frontq.isNil()) frontq = q;
    else endq = q;
  }
  
  public Object pop() {
    if (frontq.isNil()) return null;
    Object val = frontq.head();
    // Popping the only item moves both ends onto its empty tail.
    if (frontq == endq) frontq = endq = endq.tail();
    else frontq = frontq.tail();
    return val;
  }
  
  public Object peek() {
    if (frontq.isNil()) return null;
    return frontq.head();
  }

  public int length() {
    return frontq.length();
  }

  /**
   * Enumerates a copy, so later pushes and pops don't change what it yields.
   */
  public Enumeration elements() {
    return new ListEnumeration(ListS.copy(frontq));
  }
}
