/*
 * Encodes and decodes DiscardContext as a three-member struct: the ContextIdDefn ordinal as an
 * unsigned long, the ContextId through ContextIdHelper, then the discard token as a
 * length-prefixed octet sequence. insert and extract move it through an Any whose struct TypeCode
 * is built on first use and cached.
 */
package org.omg.SECIOP;

public final class DiscardContextHelper
{
  private static String  _id = "IDL:omg.org/SECIOP/DiscardContext:1.0";

  public static void insert (org.omg.CORBA.Any a, DiscardContext that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static DiscardContext extract (org.omg.CORBA.Any a)
  {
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
      // The StructMember order must mirror read and write, so that the TypeCode describes the
      // bytes actually stored in the Any.
      __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (DiscardContextHelper.id (), "DiscardContext", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "message_context_id_defn",
              ContextIdDefnHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "message_context_id",
              ContextIdHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "discard_context_token",
              org.omg.CORBA.ORB.init ().create_sequence_tc (0, org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)),
              null)
          });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static DiscardContext read (org.omg.CORBA.portable.InputStream istream)
  {
    DiscardContext value = new DiscardContext ();
    // Fields are read in exactly the order write emits them; swapping any two would misinterpret
    // the stream.
    value.message_context_id_defn = ContextIdDefnHelper.read (istream);
    value.message_context_id = ContextIdHelper.read (istream);
    int _discard_context_token_len2 = istream.read_ulong ();
    // Lengths of 2^31 or more arrive as negative ints from read_ulong and fail with MARSHAL
    // instead of causing an allocation error.
    if (_discard_context_token_len2 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value.discard_context_token = new byte[_discard_context_token_len2];
    istream.read_octet_array (value.discard_context_token, 0, _discard_context_token_len2);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, DiscardContext value)
  {
    ContextIdDefnHelper.write (ostream, value.message_context_id_defn);
    ContextIdHelper.write (ostream, value.message_context_id);
    // All three fields must be non-null by this point.
    ostream.write_ulong (value.discard_context_token.length);
    ostream.write_octet_array (value.discard_context_token, 0, value.discard_context_token.length);
  }

}
