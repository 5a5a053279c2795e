/*
 * Enumerates seven security context states, coded 0 to 6, as objects registered in a seven-slot
 * values_ array. Each constant's constructor stores itself at the index of its code, so from_int
 * maps an int straight back to the constant, for example from_int(3) to SecContextEstablished, and
 * value() gives the code back.
 */
package org.omg.Security;

public final class SecurityContextState
{
  // must be initialized before the constants below register themselves
  private static SecurityContextState[] values_ = new SecurityContextState[7];
  public static final int _SecContextInitialized = 0;
  public static final SecurityContextState SecContextInitialized = new SecurityContextState(_SecContextInitialized);
  public static final int _SecContextContinued = 1;
  public static final SecurityContextState SecContextContinued = new SecurityContextState(_SecContextContinued);
  public static final int _SecContextClientEstablished = 2;
  public static final SecurityContextState SecContextClientEstablished = new SecurityContextState(_SecContextClientEstablished);
  public static final int _SecContextEstablished = 3;
  public static final SecurityContextState SecContextEstablished = new SecurityContextState(_SecContextEstablished);
  public static final int _SecContextEstablishExpired = 4;
  public static final SecurityContextState SecContextEstablishExpired = new SecurityContextState(_SecContextEstablishExpired);
  public static final int _SecContextExpired = 5;
  public static final SecurityContextState SecContextExpired = new SecurityContextState(_SecContextExpired);
  public static final int _SecContextInvalid = 6;
  public static final SecurityContextState SecContextInvalid = new SecurityContextState(_SecContextInvalid);

  public int value ()
  {
    return value_;
  }

  public static SecurityContextState from_int (int value)
  {
    // A code below 0, at 7 or above, or at an empty slot raises BAD_PARAM rather than
    // ArrayIndexOutOfBoundsException.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  /**
   * A code of 7 or more would throw ArrayIndexOutOfBoundsException here, since values_ has seven
   * slots.
   */
  protected SecurityContextState (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
