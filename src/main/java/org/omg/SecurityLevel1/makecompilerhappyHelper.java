/*
 * Helper for makecompilerhappy, mapped to a Java int. Only id() returns a value, the repository id
 * string; insert, extract, read and write throw MARSHAL, and type() throws BAD_OPERATION.
 */
package org.omg.SecurityLevel1;

public final class makecompilerhappyHelper
{

  public static void insert (org.omg.CORBA.Any a, int that)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static int extract (org.omg.CORBA.Any a)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public static String id ()
  {
    return "IDL:omg.org/SecurityLevel1/makecompilerhappy:1.0";
  }

  public static int read (org.omg.CORBA.portable.InputStream istream)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, int value)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

}
