/*
 * Pairs an int selector with an Any; SelectorValueListHelper sends the selector as an unsigned
 * long.
 */
package org.omg.Security;

public final class SelectorValue
{
  public int selector = 0;
  public org.omg.CORBA.Any value = null;

  public SelectorValue ()
  {
  } // ctor

  public SelectorValue (int _selector, org.omg.CORBA.Any _value)
  {
    selector = _selector;
    value = _value;
  } // ctor

} // class SelectorValue
