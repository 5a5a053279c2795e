/*
 * Marshals ContextTokenType as an unsigned long holding its ordinal and decodes it through
 * from_int, so a stray value such as 5 fails with BAD_PARAM; insert and extract wrap it in an Any
 * tagged with an enum TypeCode.
 */
package org.omg.SECIOP;

import org.omg.CORBA.ORB;

public final class ContextTokenTypeHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, ContextTokenType that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static ContextTokenType extract (org.omg.CORBA.Any a)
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
      _type = ORB.init().create_enum_tc (ContextTokenTypeHelper.id (), "ContextTokenType", new String[] { "SecTokenTypeWrap", "SecTokenTypeMIC"});
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/SECIOP/ContextTokenType:1.0";
  }

  public static ContextTokenType read (org.omg.CORBA.portable.InputStream istream)
  {
    return ContextTokenType.from_int(istream.read_ulong());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ContextTokenType value)
  {
    ostream.write_ulong(value.value());
  }

}
