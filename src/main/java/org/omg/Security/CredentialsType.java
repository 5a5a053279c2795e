/*
 * Enumerates which credentials are meant, own, received or target, as three singleton constants
 * that register themselves in values_ by their ints. from_int returns the shared instance and
 * value() returns the int.
 */
package org.omg.Security;

public final class CredentialsType
{
  // must be initialized before the constants below register themselves
  private static CredentialsType[] values_ = new CredentialsType[3];
  public static final int _SecOwnCredentials = 0;
  public static final CredentialsType SecOwnCredentials = new CredentialsType(_SecOwnCredentials);
  public static final int _SecReceivedCredentials = 1;
  public static final CredentialsType SecReceivedCredentials = new CredentialsType(_SecReceivedCredentials);
  public static final int _SecTargetCredentials = 2;
  public static final CredentialsType SecTargetCredentials = new CredentialsType(_SecTargetCredentials);

  public int value ()
  {
    return value_;
  }

  public static CredentialsType from_int (int value)
  {
    // Negative ints and ints of 3 or more raise BAD_PARAM rather than returning null.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected CredentialsType (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
