/*
 * Encodes and decodes EstablishContext as a struct: the ContextId through ContextIdHelper, then
 * the initial token as an unsigned long length followed by that many octets. insert writes the
 * value to a scratch stream and reloads it into the Any with the cached struct TypeCode, which
 * extract checks before decoding.
 */
package org.omg.SECIOP;

public final class EstablishContextHelper
{
  private static String  _id = "IDL:omg.org/SECIOP/EstablishContext:1.0";

  public static void insert (org.omg.CORBA.Any a, EstablishContext that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static EstablishContext extract (org.omg.CORBA.Any a)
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
      // Member order must match read and write, since the TypeCode describes the same byte layout.
      __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (EstablishContextHelper.id (), "EstablishContext", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "client_context_id",
              ContextIdHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "initial_context_token",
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

  public static EstablishContext read (org.omg.CORBA.portable.InputStream istream)
  {
    EstablishContext value = new EstablishContext ();
    value.client_context_id = ContextIdHelper.read (istream);
    int _initial_context_token_len2 = istream.read_ulong ();
    // read_ulong returns a Java int, so a length of 2^31 or more shows up negative and is rejected
    // with MARSHAL before the array is allocated.
    if (_initial_context_token_len2 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value.initial_context_token = new byte[_initial_context_token_len2];
    istream.read_octet_array (value.initial_context_token, 0, _initial_context_token_len2);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, EstablishContext value)
  {
    ContextIdHelper.write (ostream, value.client_context_id);
    // The token must be non-null; a 4-byte token, for example, writes length 4 followed by 4
    // octets.
    ostream.write_ulong (value.initial_context_token.length);
    ostream.write_octet_array (value.initial_context_token, 0, value.initial_context_token.length);
  }

}
