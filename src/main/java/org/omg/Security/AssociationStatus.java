/*
 * Enumerates association outcomes as three singleton constants, each stored in values_ under its
 * int by its own constructor. from_int maps 0 to 2 back to those same instances, and value() gives
 * the int.
 */
package org.omg.Security;

public final class AssociationStatus
{
  // must be initialized before the constants below register themselves
  private static AssociationStatus[] values_ = new AssociationStatus[3];
  public static final int _SecAssocSuccess = 0;
  public static final AssociationStatus SecAssocSuccess = new AssociationStatus(_SecAssocSuccess);
  public static final int _SecAssocFailure = 1;
  public static final AssociationStatus SecAssocFailure = new AssociationStatus(_SecAssocFailure);
  public static final int _SecAssocContinue = 2;
  public static final AssociationStatus SecAssocContinue = new AssociationStatus(_SecAssocContinue);

  public int value ()
  {
    return value_;
  }

  public static AssociationStatus from_int (int value)
  {
    // Anything outside 0 to 2 raises BAD_PARAM instead of returning null.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected AssociationStatus (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
