package org.omg.SecurityLevel2;

/**
 * Only narrow: MechanismPolicy is a local interface, so it is never marshalled.
 */
public final class MechanismPolicyHelper
{

  /**
  * Narrow CORBA::Object to MechanismPolicy
  */
  public static MechanismPolicy narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // MechanismPolicy yields null, not an exception.
        return (MechanismPolicy)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
