/*
 * Enumerates four protection levels as objects coded 0 to 3. Each constant's constructor stores
 * itself in values_ at the index of its code, so from_int(2) returns the object held at index 2,
 * SecQOPConfidentiality, and value() gives 2 back.
 */
package org.omg.Security;

public final class QOP
{
  // must be initialized before the constants below register themselves
  private static QOP[] values_ = new QOP[4];
  public static final int _SecQOPNoProtection = 0;
  public static final QOP SecQOPNoProtection = new QOP(_SecQOPNoProtection);
  public static final int _SecQOPIntegrity = 1;
  public static final QOP SecQOPIntegrity = new QOP(_SecQOPIntegrity);
  public static final int _SecQOPConfidentiality = 2;
  public static final QOP SecQOPConfidentiality = new QOP(_SecQOPConfidentiality);
  public static final int _SecQOPIntegrityAndConfidentiality = 3;
  public static final QOP SecQOPIntegrityAndConfidentiality = new QOP(_SecQOPIntegrityAndConfidentiality);

  public int value ()
  {
    return value_;
  }

  public static QOP from_int (int value)
  {
    // A code below 0, at 4 or above, or at an empty slot raises BAD_PARAM.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected QOP (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
