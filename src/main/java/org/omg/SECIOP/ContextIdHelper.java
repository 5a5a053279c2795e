/*
 * Marshals a ContextId, an alias for the ulonglong type, by handing the wire format to
 * ulonglongHelper and giving Any values a TypeCode that names the alias.
 */
package org.omg.SECIOP;

import org.omg.CORBA.ORB;

public final class ContextIdHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, ulonglong that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static ulonglong extract (org.omg.CORBA.Any a)
  {
    // An Any whose TypeCode does not equal type() makes extract throw BAD_OPERATION rather than
    // decode bytes of another type.
    if ( a.type().equal( type() ) ) {
	return read (a.create_input_stream ());
    } else {
	throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Created on first call and reused afterwards; the aliased content type comes from
    // ulonglongHelper.
    if (_type == null)
      _type = ORB.init().create_alias_tc (ContextIdHelper.id (), "ContextId", ulonglongHelper.type ());
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/SECIOP/ContextId:1.0";
  }

  public static ulonglong read (org.omg.CORBA.portable.InputStream istream)
  {
    return ulonglongHelper.read (istream);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ulonglong value)
  {
    ulonglongHelper.write (ostream, value);
  }

}
