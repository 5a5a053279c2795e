package org.omg.Security;

import org.omg.CORBA.ORB;

/**
 * Helper for RequiresSupports: its wire form is the constant's int, sent as an unsigned long.
 */
public final class RequiresSupportsHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, RequiresSupports that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    // The round trip makes the Any carry this enum's TypeCode.
    a.read_value (out.create_input_stream (), type ());
  }

  public static RequiresSupports extract (org.omg.CORBA.Any a)
  {
    if ( a.type().equal( type() ) ) {
	return read (a.create_input_stream ());
    } else {
	throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // The name order must match the ints.
    if (_type == null)
      _type = ORB.init().create_enum_tc (RequiresSupportsHelper.id (), "RequiresSupports", new String[] { "SecRequires", "SecSupports"});
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/Security/RequiresSupports:1.0";
  }

  public static RequiresSupports read (org.omg.CORBA.portable.InputStream istream)
  {
    // An out-of-range value fails in from_int with BAD_PARAM.
    return RequiresSupports.from_int(istream.read_ulong());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, RequiresSupports value)
  {
    ostream.write_ulong(value.value());
  }

}
