/*
 * Enumerates whether the caller is the initiator or a delegate, as two singleton constants that
 * register themselves in values_, so from_int hands back the same instances every time.
 */
package org.omg.Security;

public final class DelegationState
{
  // must be initialized before the constants below register themselves
  private static DelegationState[] values_ = new DelegationState[2];
  public static final int _SecInitiator = 0;
  public static final DelegationState SecInitiator = new DelegationState(_SecInitiator);
  public static final int _SecDelegate = 1;
  public static final DelegationState SecDelegate = new DelegationState(_SecDelegate);

  public int value ()
  {
    return value_;
  }

  public static DelegationState from_int (int value)
  {
    // Any int other than 0 or 1 raises BAD_PARAM.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected DelegationState (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
