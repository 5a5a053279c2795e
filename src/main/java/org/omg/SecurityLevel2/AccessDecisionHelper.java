/*
 * Helper for AccessDecision references. id() gives the repository id and narrow() converts a plain
 * object reference; the Any and stream methods throw MARSHAL and type() throws BAD_OPERATION.
 */
package org.omg.SecurityLevel2;

public final class AccessDecisionHelper
{
  public static void insert (org.omg.CORBA.Any a, org.omg.SecurityLevel2.AccessDecision that)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static org.omg.SecurityLevel2.AccessDecision extract (org.omg.CORBA.Any a)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public static String id ()
  {
    return "IDL:omg.org/SecurityLevel2/AccessDecision:1.0";
  }

  public static org.omg.SecurityLevel2.AccessDecision read (org.omg.CORBA.portable.InputStream istream)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.SecurityLevel2.AccessDecision value)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  /**
  * Narrow CORBA::Object to AccessDecision
  */
  public static AccessDecision narrow (org.omg.CORBA.Object obj)
  {
    // A null reference narrows to null rather than failing.
    if (obj == null)
      return null;
    // Narrowing is a local Java cast, so an object that does not implement AccessDecision yields
    // null instead of a ClassCastException, and no remote type check is made.
    try
      {
        return (AccessDecision)obj;
      }
    catch (ClassCastException c)
      {
      }
    return null;
  }

}
