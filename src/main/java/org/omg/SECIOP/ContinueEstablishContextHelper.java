/*
 * Encodes and decodes ContinueEstablishContext as a struct: the context id through
 * ContextIdHelper, then the token as an unsigned long length followed by that many octets. insert
 * and extract pass it through an Any tagged with a struct TypeCode that is built once and cached.
 */
package org.omg.SECIOP;

public final class ContinueEstablishContextHelper
{
  private static String  _id = "IDL:omg.org/SECIOP/ContinueEstablishContext:1.0";

  public static void insert (org.omg.CORBA.Any a, ContinueEstablishContext that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static ContinueEstablishContext extract (org.omg.CORBA.Any a)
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
      // Member order here must match the field order used by read and write, since the TypeCode
      // describes the same byte layout.
      __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (ContinueEstablishContextHelper.id (), "ContinueEstablishContext", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "client_context_id",
              ContextIdHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "continuation_context_token",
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

  public static ContinueEstablishContext read (org.omg.CORBA.portable.InputStream istream)
  {
    ContinueEstablishContext value = new ContinueEstablishContext ();
    value.client_context_id = ContextIdHelper.read (istream);
    int _continuation_context_token_len2 = istream.read_ulong ();
    // read_ulong yields a Java int, so lengths of 2^31 and above arrive negative, for example
    // 0x80000000 as -2147483648, and are rejected with MARSHAL before any allocation.
    if (_continuation_context_token_len2 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value.continuation_context_token = new byte[_continuation_context_token_len2];
    istream.read_octet_array (value.continuation_context_token, 0, _continuation_context_token_len2);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ContinueEstablishContext value)
  {
    ContextIdHelper.write (ostream, value.client_context_id);
    // The token must be non-null; an empty array writes length 0 and no octets.
    ostream.write_ulong (value.continuation_context_token.length);
    ostream.write_octet_array (value.continuation_context_token, 0, value.continuation_context_token.length);
  }

}
