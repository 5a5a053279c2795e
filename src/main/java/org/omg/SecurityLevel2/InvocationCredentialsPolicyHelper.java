package org.omg.SecurityLevel2;

/**
 * Only narrow: InvocationCredentialsPolicy is a local interface, so it is never marshalled.
 */
public final class InvocationCredentialsPolicyHelper
{

  /**
  * Narrow CORBA::Object to InvocationCredentialsPolicy
  */
  public static InvocationCredentialsPolicy narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // InvocationCredentialsPolicy yields null, not an exception.
        return (InvocationCredentialsPolicy)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
