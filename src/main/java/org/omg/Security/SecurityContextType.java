/*
 * Enumerates two context kinds, client as 0 and server as 1, as objects held in values_ by their
 * code; from_int(1) returns SecServerSecurityContext and value() returns 1 for it.
 */
package org.omg.Security;

public final class SecurityContextType
{
  // must be initialized before the constants below register themselves
  private static SecurityContextType[] values_ = new SecurityContextType[2];
  public static final int _SecClientSecurityContext = 0;
  public static final SecurityContextType SecClientSecurityContext = new SecurityContextType(_SecClientSecurityContext);
  public static final int _SecServerSecurityContext = 1;
  public static final SecurityContextType SecServerSecurityContext = new SecurityContextType(_SecServerSecurityContext);

  public int value ()
  {
    return value_;
  }

  public static SecurityContextType from_int (int value)
  {
    // Codes outside 0 to 1 raise BAD_PARAM rather than an array index error.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected SecurityContextType (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
