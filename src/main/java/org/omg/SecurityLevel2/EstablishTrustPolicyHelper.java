package org.omg.SecurityLevel2;

/**
 * Only narrow: EstablishTrustPolicy is a local interface, so it is never marshalled.
 */
public final class EstablishTrustPolicyHelper
{

  /**
  * Narrow CORBA::Object to EstablishTrustPolicy
  */
  public static EstablishTrustPolicy narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // EstablishTrustPolicy yields null, not an exception.
        return (EstablishTrustPolicy)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
