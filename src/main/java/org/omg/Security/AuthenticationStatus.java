/*
 * Enumerates the four authentication outcomes, success, failure, continue and expired, as
 * singleton constants whose constructors register them in values_ under their ints 0 to 3.
 */
package org.omg.Security;

public final class AuthenticationStatus
{
  // must be initialized before the constants below register themselves
  private static AuthenticationStatus[] values_ = new AuthenticationStatus[4];
  public static final int _SecAuthSuccess = 0;
  public static final AuthenticationStatus SecAuthSuccess = new AuthenticationStatus(_SecAuthSuccess);
  public static final int _SecAuthFailure = 1;
  public static final AuthenticationStatus SecAuthFailure = new AuthenticationStatus(_SecAuthFailure);
  public static final int _SecAuthContinue = 2;
  public static final AuthenticationStatus SecAuthContinue = new AuthenticationStatus(_SecAuthContinue);
  public static final int _SecAuthExpired = 3;
  public static final AuthenticationStatus SecAuthExpired = new AuthenticationStatus(_SecAuthExpired);

  public int value ()
  {
    return value_;
  }

  public static AuthenticationStatus from_int (int value)
  {
    // Values outside 0 to 3 raise BAD_PARAM; the null check covers a slot that no constant has
    // filled.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  /**
   * Each call overwrites its own slot in values_; an int of 4 or more would throw
   * ArrayIndexOutOfBoundsException.
   */
  protected AuthenticationStatus (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
