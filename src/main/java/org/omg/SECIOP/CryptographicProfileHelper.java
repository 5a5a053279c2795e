/*
 * Handles CryptographicProfile, an alias of unsigned short held in a Java short, so wire values
 * above 32767 read back as negative, for example 65535 as -1.
 */
package org.omg.SECIOP;

import org.omg.CORBA.ORB;

public final class CryptographicProfileHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, short that)
  {
    // insert_ushort is used directly, so the Any carries the plain unsigned short TypeCode rather
    // than the alias from type().
    a.insert_ushort (that);
  }

  public static short extract (org.omg.CORBA.Any a)
  {
    return a.extract_ushort ();
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
      _type = ORB.init().create_alias_tc (CryptographicProfileHelper.id (), "CryptographicProfile", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort));
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/SECIOP/CryptographicProfile:1.0";
  }

  public static short read (org.omg.CORBA.portable.InputStream istream)
  {
    return istream.read_ushort ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, short value)
  {
    ostream.write_ushort (value);
  }

}
