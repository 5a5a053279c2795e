package org.omg.SECIOP;

import org.omg.CORBA.ORB;

/**
 * Helper for SecurityName, an alias of an unbounded sequence of octets.
 */
public final class SecurityNameHelper
{
  private static org.omg.CORBA.TypeCode _type = null;

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
      _type = ORB.init().create_alias_tc (SecurityNameHelper.id (), "SecurityName", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)));
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/SECIOP/SecurityName:1.0";
  }

  public static byte[] read (org.omg.CORBA.portable.InputStream istream)
  {
    // A length of 2^31 or more arrives as a negative int and raises MARSHAL.
    int _len0 = istream.read_ulong ();
    if (_len0 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    byte value[] = new byte[_len0];
    istream.read_octet_array (value, 0, _len0);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
  {
    // The length goes first, then the octets, matching read.
    ostream.write_ulong (value.length);
    ostream.write_octet_array (value, 0, value.length);
  }

}
