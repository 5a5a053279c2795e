/*
 * Enumerates whether to delegate, with Delegate as 0 and NoDelegate as 1. Each constant registers
 * itself in values_ from its constructor, so from_int can map an int back to it.
 */
package org.omg.Security;

public final class DelegationDirective
{
  // must be initialized before the constants below register themselves
  private static DelegationDirective[] values_ = new DelegationDirective[2];
  public static final int _Delegate = 0;
  public static final DelegationDirective Delegate = new DelegationDirective(_Delegate);
  public static final int _NoDelegate = 1;
  public static final DelegationDirective NoDelegate = new DelegationDirective(_NoDelegate);

  public int value ()
  {
    return value_;
  }

  public static DelegationDirective from_int (int value)
  {
    // Only 0 and 1 are accepted; any other int raises BAD_PARAM.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected DelegationDirective (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
