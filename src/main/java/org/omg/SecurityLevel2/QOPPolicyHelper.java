package org.omg.SecurityLevel2;

/**
 * Only narrow: QOPPolicy is a local interface, so it is never marshalled.
 */
public final class QOPPolicyHelper
{

  /**
  * Narrow CORBA::Object to QOPPolicy
  */
  public static QOPPolicy narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    try
      {
        // This is a plain Java cast, so an object whose class does not implement
        // QOPPolicy yields null, not an exception.
        return (QOPPolicy)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
