/*
 * Marshals arrays of Right by writing a ulong count and then, for each element, its rights_family
 * through ExtensibleFamilyHelper followed by the_right as a string. The alias TypeCode, built once
 * and cached, describes an unbounded sequence of an inline Right struct, and insert and extract
 * use it to carry the array in an Any.
 */
package org.omg.Security;

import org.omg.CORBA.ORB;

/**
 * Helper for RightsList, an alias of an unbounded sequence of Right. Right has no helper of its
 * own: each element is its ExtensibleFamily and then its string.
 */
public final class RightsListHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, Right[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static Right[] extract (org.omg.CORBA.Any a)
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
      // Struct member order, rights_family then the_right, must match the order read and write
      // use.
      _type = orb.create_alias_tc (RightsListHelper.id (), "RightsList", orb.create_sequence_tc(0, orb.create_struct_tc ("IDL:omg.org/Security/Right:1.0", "Right", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember ("rights_family", ExtensibleFamilyHelper.type (), null),
            new org.omg.CORBA.StructMember ("the_right", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string), null)})));
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/Security/RightsList:1.0";
  }

  public static Right[] read (org.omg.CORBA.portable.InputStream istream)
  {
    Right value[] = null;
    int _len0 = istream.read_ulong ();
    // A count of 2^31 or more reads negative and raises MARSHAL.
    if (_len0 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value = new Right[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
    {
      // Each element is allocated here before its two fields are read in order.
      value[_o1] = new Right ();
      value[_o1].rights_family = ExtensibleFamilyHelper.read (istream);
      value[_o1].the_right = istream.read_string ();
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, Right[] value)
  {
    // The count goes first, then each element, matching read.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
    {
      ExtensibleFamilyHelper.write (ostream, value[_i0].rights_family);
      ostream.write_string (value[_i0].the_right);
    }
  }

}
