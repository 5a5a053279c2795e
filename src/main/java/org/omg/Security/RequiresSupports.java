/*
 * Enumerates two values, SecRequires as 0 and SecSupports as 1, as objects kept in values_ by
 * their code. RequiresSupportsHelper sends value() as an unsigned long and rebuilds the object
 * through from_int.
 */
package org.omg.Security;

public final class RequiresSupports
{
  // must be initialized before the constants below register themselves
  private static RequiresSupports[] values_ = new RequiresSupports[2];
  public static final int _SecRequires = 0;
  public static final RequiresSupports SecRequires = new RequiresSupports(_SecRequires);
  public static final int _SecSupports = 1;
  public static final RequiresSupports SecSupports = new RequiresSupports(_SecSupports);

  public int value ()
  {
    return value_;
  }

  public static RequiresSupports from_int (int value)
  {
    // Any int outside 0 to 1 raises BAD_PARAM.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected RequiresSupports (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
