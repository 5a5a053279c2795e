package org.omg.SecurityLevel2;

/**
 * Only narrow: TargetCredentials is a local interface, so it is never marshalled.
 */
public final class TargetCredentialsHelper
{

  /**
  * Narrow CORBA::Object to TargetCredentials
  */
  public static TargetCredentials narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // TargetCredentials yields null, not an exception.
        return (TargetCredentials)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
