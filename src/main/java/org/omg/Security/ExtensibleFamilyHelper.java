/*
 * Converts ExtensibleFamily structs to and from CDR streams and Any values; read and write handle
 * the two fields in the same order, and insert and extract round-trip through those methods under
 * a struct TypeCode cached on first use. The audit event type, rights and security attribute
 * helpers here call its read, write and type for the family part of their own elements.
 */
package org.omg.Security;

/**
 * Helper for ExtensibleFamily: two unsigned shorts, family_definer then family.
 */
public final class ExtensibleFamilyHelper
{
  private static String  _id = "IDL:omg.org/Security/ExtensibleFamily:1.0";

  public static void insert (org.omg.CORBA.Any a, ExtensibleFamily that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static ExtensibleFamily extract (org.omg.CORBA.Any a)
  {
    // Only an Any whose TypeCode equals this struct's is read; any other raises BAD_OPERATION.
    if ( a.type().equal( type() ) ) {
	return read (a.create_input_stream ());
    } else {
	throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (ExtensibleFamilyHelper.id (), "ExtensibleFamily", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "family_definer",
              org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort),
              null),
            new org.omg.CORBA.StructMember (
              "family",
              org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort),
              null)
          });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static ExtensibleFamily read (org.omg.CORBA.portable.InputStream istream)
  {
    ExtensibleFamily value = new ExtensibleFamily ();
    // An unsigned value above 32767 lands in the Java short as a negative number.
    value.family_definer = istream.read_ushort ();
    value.family = istream.read_ushort ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ExtensibleFamily value)
  {
    ostream.write_ushort (value.family_definer);
    ostream.write_ushort (value.family);
  }

}
