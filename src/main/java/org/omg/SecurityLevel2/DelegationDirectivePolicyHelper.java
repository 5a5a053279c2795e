package org.omg.SecurityLevel2;

/**
 * Only narrow: DelegationDirectivePolicy is a local interface, so it is never marshalled.
 */
public final class DelegationDirectivePolicyHelper
{

  /**
  * Narrow CORBA::Object to DelegationDirectivePolicy
  */
  public static DelegationDirectivePolicy narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // DelegationDirectivePolicy yields null, not an exception.
        return (DelegationDirectivePolicy)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
