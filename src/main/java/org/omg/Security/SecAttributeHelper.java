/*
 * Converts SecAttribute values between Java objects, CDR streams and Any values. read builds the
 * nested AttributeType first, filling its family through ExtensibleFamilyHelper and its ulong
 * type, then reads the two octet sequences through OpaqueHelper; write emits the same fields in
 * the same order. type assembles the struct TypeCode once and caches it, and AttributeListHelper
 * relies on read, write and type for each list element.
 */
package org.omg.Security;

/**
 * Helper for SecAttribute: its AttributeType (an ExtensibleFamily and an unsigned long), then the
 * defining authority and the value, each an Opaque.
 */
public final class SecAttributeHelper
{
  private static String  _id = "IDL:omg.org/Security/SecAttribute:1.0";

  public static void insert (org.omg.CORBA.Any a, SecAttribute that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static SecAttribute extract (org.omg.CORBA.Any a)
  {
    // A TypeCode mismatch raises BAD_OPERATION instead of reading the stream.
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
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      // AttributeType has no helper of its own; its struct TypeCode is built here.
      org.omg.CORBA.TypeCode attributeType = orb.create_struct_tc ("IDL:omg.org/Security/AttributeType:1.0", "AttributeType", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "attribute_family",
              ExtensibleFamilyHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "attribute_type",
              orb.create_alias_tc ("IDL:omg.org/Security/SecurityAttributeType:1.0", "SecurityAttributeType", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong)),
              null)
          });
      // The member order must match the field order in read and write.
      __typeCode = orb.create_struct_tc (SecAttributeHelper.id (), "SecAttribute", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "attribute_type",
              attributeType,
              null),
            new org.omg.CORBA.StructMember (
              "defining_authority",
              OpaqueHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "value",
              OpaqueHelper.type (),
              null)
          });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static SecAttribute read (org.omg.CORBA.portable.InputStream istream)
  {
    SecAttribute value = new SecAttribute ();
    // The nested AttributeType must be allocated before its fields are assigned.
    value.attribute_type = new AttributeType ();
    value.attribute_type.attribute_family = ExtensibleFamilyHelper.read (istream);
    // attribute_type is a ulong held in a Java int, so values from 2^31 up come out negative.
    value.attribute_type.attribute_type = istream.read_ulong ();
    // Each Opaque is a length-prefixed octet sequence; a negative length raises MARSHAL inside
    // OpaqueHelper.read.
    value.defining_authority = OpaqueHelper.read (istream);
    value.value = OpaqueHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, SecAttribute value)
  {
    // write needs attribute_type and both Opaque fields set, and emits them in exactly the order
    // read consumes them.
    ExtensibleFamilyHelper.write (ostream, value.attribute_type.attribute_family);
    ostream.write_ulong (value.attribute_type.attribute_type);
    OpaqueHelper.write (ostream, value.defining_authority);
    OpaqueHelper.write (ostream, value.value);
  }

}
