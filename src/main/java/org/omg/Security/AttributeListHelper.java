/*
 * Marshals an array of SecAttribute as a ulong count followed by each element through
 * SecAttributeHelper, and wraps and unwraps that array in an Any. insert writes the array to the
 * Any's own output stream, then has the Any read it back under the alias TypeCode; extract reads
 * only from an Any whose TypeCode equals that alias.
 */
package org.omg.Security;

import org.omg.CORBA.ORB;

/**
 * Helper for AttributeList, an alias of an unbounded sequence of SecAttribute.
 */
public final class AttributeListHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, SecAttribute[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static SecAttribute[] extract (org.omg.CORBA.Any a)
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
    {
      ORB orb = ORB.init();
      // Sequence bound 0 means unbounded; the element TypeCode comes from SecAttributeHelper, so
      // any change to that struct's layout carries into this alias.
      _type = orb.create_alias_tc (AttributeListHelper.id (), "AttributeList", orb.create_sequence_tc(0, SecAttributeHelper.type ()));
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/Security/AttributeList:1.0";
  }

  public static SecAttribute[] read (org.omg.CORBA.portable.InputStream istream)
  {
    SecAttribute value[] = null;
    int _len0 = istream.read_ulong ();
    // A count of 2^31 or more reads as negative and raises MARSHAL; a zero count yields an empty
    // array.
    if (_len0 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value = new SecAttribute[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = SecAttributeHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, SecAttribute[] value)
  {
    // The count goes first, then each element, matching read.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      SecAttributeHelper.write (ostream, value[_i0]);
  }

}
