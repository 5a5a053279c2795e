/*
 * Marshals a CryptographicProfileList as an unsigned long count followed by one unsigned short per
 * element via CryptographicProfileHelper. Its Any TypeCode is an alias over an unbounded sequence
 * of the CryptographicProfile alias, built once and cached.
 */
package org.omg.SECIOP;

import org.omg.CORBA.ORB;

public final class CryptographicProfileListHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, short[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static short[] extract (org.omg.CORBA.Any a)
  {
    if ( a.type().equal( type() ) ) {
	return read (a.create_input_stream ());
    } else {
	throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
      _type = ORB.init().create_alias_tc (CryptographicProfileListHelper.id (), "CryptographicProfileList", org.omg.CORBA.ORB.init().create_sequence_tc(0, CryptographicProfileHelper.type()));
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/SECIOP/CryptographicProfileList:1.0";
  }

  public static short[] read (org.omg.CORBA.portable.InputStream istream)
  {
    short value[] = null;
    int _len0 = istream.read_ulong ();
    // Counts of 2^31 or more read back as negative ints and are rejected with MARSHAL; a count of
    // 0 yields an empty array.
    if (_len0 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value = new short[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = CryptographicProfileHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, short[] value)
  {
    // The count written must equal the number of elements that follow, for example 3 followed by
    // three ushorts, so that read consumes exactly this data.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      CryptographicProfileHelper.write (ostream, value[_i0]);
  }

}
