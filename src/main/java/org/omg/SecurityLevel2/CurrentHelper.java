package org.omg.SecurityLevel2;

/**
 * Only narrow: Current is a local interface, so it is never marshalled.
 */
public final class CurrentHelper
{

  /**
  * Narrow CORBA::Object to Current
  */
  public static Current narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // Current yields null, not an exception.
        return (Current)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
