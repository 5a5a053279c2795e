/*
 * Enumerates the three delegation modes, none, simple and composite, as singleton constants
 * registered in values_ under 0 to 2. DelegationModeHelper sends value() as an unsigned long and
 * rebuilds the constant through from_int.
 */
package org.omg.Security;

public final class DelegationMode
{
  // must be initialized before the constants below register themselves
  private static DelegationMode[] values_ = new DelegationMode[3];
  public static final int _SecDelModeNoDelegation = 0;
  public static final DelegationMode SecDelModeNoDelegation = new DelegationMode(_SecDelModeNoDelegation);
  public static final int _SecDelModeSimpleDelegation = 1;
  public static final DelegationMode SecDelModeSimpleDelegation = new DelegationMode(_SecDelModeSimpleDelegation);
  public static final int _SecDelModeCompositeDelegation = 2;
  public static final DelegationMode SecDelModeCompositeDelegation = new DelegationMode(_SecDelModeCompositeDelegation);

  public int value ()
  {
    return value_;
  }

  public static DelegationMode from_int (int value)
  {
    // A wire value of 3 or more, or one that reads as negative, raises BAD_PARAM here, and
    // DelegationModeHelper.read lets that exception through.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected DelegationMode (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
