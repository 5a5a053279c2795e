/*
 * Marshals arrays of AuditEventType as a ulong element count, then per element the two ushorts of
 * its ExtensibleFamily followed by an event_type ushort. The alias TypeCode wraps an unbounded
 * sequence of a struct TypeCode assembled inline and cached, and insert and extract go through
 * that TypeCode to move the array in and out of an Any.
 */
package org.omg.Security;

import org.omg.CORBA.ORB;

/**
 * Helper for AuditEventTypeList, an alias of an unbounded sequence of AuditEventType.
 * AuditEventType has no helper of its own: each element is its ExtensibleFamily and then an
 * unsigned short.
 */
public final class AuditEventTypeListHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, AuditEventType[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static AuditEventType[] extract (org.omg.CORBA.Any a)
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
      // The struct members, event_family then event_type, must stay in the order read and write
      // use, or an Any built by insert would be decoded against the wrong layout.
      _type = orb.create_alias_tc (AuditEventTypeListHelper.id (), "AuditEventTypeList", orb.create_sequence_tc(0, orb.create_struct_tc ("IDL:omg.org/Security/AuditEventType:1.0", "AuditEventType", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember ("event_family", ExtensibleFamilyHelper.type (), null),
            new org.omg.CORBA.StructMember ("event_type", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort), null)})));
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/Security/AuditEventTypeList:1.0";
  }

  public static AuditEventType[] read (org.omg.CORBA.portable.InputStream istream)
  {
    AuditEventType value[] = null;
    int _len0 = istream.read_ulong ();
    // A count of 2^31 or more arrives negative and raises MARSHAL before any allocation.
    if (_len0 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value = new AuditEventType[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
    {
      // Each element is created fresh here before its fields are filled from the stream.
      value[_o1] = new AuditEventType ();
      value[_o1].event_family = ExtensibleFamilyHelper.read (istream);
      value[_o1].event_type = istream.read_ushort ();
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, AuditEventType[] value)
  {
    // The count goes first, then each element, matching read.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
    {
      ExtensibleFamilyHelper.write (ostream, value[_i0].event_family);
      ostream.write_ushort (value[_i0].event_type);
    }
  }

}
