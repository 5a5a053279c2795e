package org.omg.SecurityLevel2;

/**
 * Only narrow: ReceivedCredentials is a local interface, so it is never marshalled.
 */
public final class ReceivedCredentialsHelper
{

  /**
  * Narrow CORBA::Object to ReceivedCredentials
  */
  public static ReceivedCredentials narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // ReceivedCredentials yields null, not an exception.
        return (ReceivedCredentials)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
