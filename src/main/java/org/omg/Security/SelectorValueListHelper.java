/*
 * Converts arrays of SelectorValue to and from CORBA marshalled form and Anys. write puts a ulong
 * count and then each element's selector and any, and read reverses that exactly. insert marshals
 * into a fresh stream and loads the Any from it, tagged with type(). extract reads only if the
 * Any's typecode equals type(). type() builds its typecode once, through the singleton ORB, and
 * caches it.
 */
package org.omg.Security;

import org.omg.CORBA.ORB;

/**
 * Helper for SelectorValueList, an alias of an unbounded sequence of SelectorValue. SelectorValue
 * has no helper of its own: each element is an unsigned long selector and then an any.
 */
public final class SelectorValueListHelper
{
  /**
   * Filled on the first call of type() and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, SelectorValue[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static SelectorValue[] extract (org.omg.CORBA.Any a)
  {
    // A mismatched typecode raises BAD_OPERATION instead of misreading the bytes.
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
      // A sequence bound of 0 means the sequence is unbounded.
      _type = orb.create_alias_tc (SelectorValueListHelper.id (), "SelectorValueList", orb.create_sequence_tc(0, orb.create_struct_tc ("IDL:omg.org/Security/SelectorValue:1.0", "SelectorValue", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember ("selector", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong), null),
            new org.omg.CORBA.StructMember ("value", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_any), null)})));
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/Security/SelectorValueList:1.0";
  }

  public static SelectorValue[] read (org.omg.CORBA.portable.InputStream istream)
  {
    SelectorValue value[] = null;
    int _len0 = istream.read_ulong ();
    // The count arrives as a Java int, so a count of 0x80000000 or more comes back negative and
    // raises MARSHAL before any array is allocated.
    if (_len0 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value = new SelectorValue[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
    {
      value[_o1] = new SelectorValue ();
      value[_o1].selector = istream.read_ulong ();
      value[_o1].value = istream.read_any ();
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, SelectorValue[] value)
  {
    // The count goes first, then each element, matching read.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
    {
      ostream.write_ulong (value[_i0].selector);
      ostream.write_any (value[_i0].value);
    }
  }

}
