/*
 * Helper for CredentialsList, mapped to a Java Credentials array. id() returns the repository id;
 * insert, extract, read and write throw MARSHAL for any array, empty or null included, and type()
 * throws BAD_OPERATION.
 */
package org.omg.SecurityLevel2;

public final class CredentialsListHelper
{

  public static void insert (org.omg.CORBA.Any a, org.omg.SecurityLevel2.Credentials[] that)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static org.omg.SecurityLevel2.Credentials[] extract (org.omg.CORBA.Any a)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public static String id ()
  {
    return "IDL:omg.org/SecurityLevel2/CredentialsList:1.0";
  }

  public static org.omg.SecurityLevel2.Credentials[] read (org.omg.CORBA.portable.InputStream istream)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.SecurityLevel2.Credentials[] value)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

}
