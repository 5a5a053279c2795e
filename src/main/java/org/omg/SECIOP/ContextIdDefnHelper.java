/*
 * Marshals the ContextIdDefn enumeration as a CORBA unsigned long holding its ordinal, and moves
 * it in and out of Any values tagged with an enum TypeCode that is built once on first use.
 */
package org.omg.SECIOP;

import org.omg.CORBA.ORB;

public final class ContextIdDefnHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, ContextIdDefn that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    // Re-reading the just-written bytes with type() stores the value in the Any and sets its type
    // to this enum's TypeCode, which extract later compares against.
    a.read_value (out.create_input_stream (), type ());
  }

  public static ContextIdDefn extract (org.omg.CORBA.Any a)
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
      _type = ORB.init().create_enum_tc (ContextIdDefnHelper.id (), "ContextIdDefn", new String[] { "CIDClient", "CIDPeer", "CIDSender"});
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/SECIOP/ContextIdDefn:1.0";
  }

  public static ContextIdDefn read (org.omg.CORBA.portable.InputStream istream)
  {
    return ContextIdDefn.from_int(istream.read_ulong());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ContextIdDefn value)
  {
    ostream.write_ulong(value.value());
  }

}
