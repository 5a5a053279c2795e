/*
 * Marshals CompleteEstablishContext values to and from CDR streams and Any values, and builds
 * their struct TypeCode. write emits the client id, the validity flag, the target id and then the
 * length-prefixed token, and read consumes them in the same order. Context ids go through
 * ContextIdHelper, and token octets go through a local buffer that grows as bytes are read. insert
 * writes through write and tags the Any with type(); extract checks that tag before reading.
 */
package org.omg.SECIOP;

import org.omg.CORBA.Any;
import java.util.Arrays;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:omg.org/SECIOP/CompleteEstablishContext:1.0
//
public final class CompleteEstablishContextHelper {
  
  
  /**
   * Cached on the first type() call and reused by insert, extract and the holder.
   */
  private static TypeCode typeCode_;
  
  public static void insert(Any a, CompleteEstablishContext s) {
    OutputStream os = a.create_output_stream();
    write(os, s);
    a.read_value(os.create_input_stream(), type());
  }
  
  public static CompleteEstablishContext extract(Any a) {
    // A mismatched TypeCode throws BAD_OPERATION before any bytes are read.
    if( !a.type().equal(type()) )
      throw new BAD_OPERATION();
    return read(a.create_input_stream());
  }
  
  public static TypeCode type() {
    if(typeCode_ == null) {
      ORB orb = ORB.init();
      StructMember members[] = new StructMember[4];
      members[0] = new StructMember();
      members[0].name = "client_context_id";
      members[0].type = ContextIdHelper.type();
      members[1] = new StructMember();
      members[1].name = "target_context_id_valid";
      members[1].type = orb.get_primitive_tc(TCKind.tk_boolean);
      members[2] = new StructMember();
      members[2].name = "target_context_id";
      members[2].type = ContextIdHelper.type();
      members[3] = new StructMember();
      members[3].name = "final_context_token";
      members[3].type = orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet));
      typeCode_ = orb.create_struct_tc(id(), "CompleteEstablishContext", members);
    }
    return typeCode_;
  }

  public static String id() {
    return "IDL:omg.org/SECIOP/CompleteEstablishContext:1.0";
  }
  
  public static CompleteEstablishContext read(InputStream istream) {
 
    CompleteEstablishContext value = new CompleteEstablishContext();
    value.client_context_id = ContextIdHelper.read(istream);
    value.target_context_id_valid = istream.read_boolean();
    // The target id is always present in the stream, so it is read even when the preceding flag is
    // false.
    value.target_context_id = ContextIdHelper.read(istream);
    int tmp2;
    // read_ulong returns a Java int, so a length of 2^31 or more arrives negative and readOctets
    // rejects it with MARSHAL.
    tmp2 = istream.read_ulong();
    value.final_context_token = readOctets(istream, tmp2);
    return value;
  }

  /**
   * Reads exactly length octets, doubling the buffer from at most 4096 up to length as data
   * arrives. With length 5000, it fills 4096, grows to min(5000, 8192) = 5000, fills the remaining
   * 904, and stops. Length 0 returns an empty array without reading.
   */
  private static byte[] readOctets(InputStream istream, int length) {
    if(length < 0)
      throw new MARSHAL();
    byte[] buf = new byte[Math.min(length, 4096)];
    int read = 0;
    while(read < length) {
      if(read == buf.length)
        buf = Arrays.copyOf(buf, (int)Math.min(length, 2L * read));
      istream.read_octet_array(buf, read, buf.length - read);
      read = buf.length;
    }
    return buf;
  }
  public static void write(OutputStream ostream, CompleteEstablishContext value) {
    ContextIdHelper.write(ostream, value.client_context_id);
    ostream.write_boolean(value.target_context_id_valid);
    ContextIdHelper.write(ostream, value.target_context_id);
    // final_context_token must be non-null; its length goes out as a ulong prefix that readOctets
    // later uses as the exact byte count.
    int tmp3 = value.final_context_token.length;
    ostream.write_ulong(tmp3);
    ostream.write_octet_array(value.final_context_token, 0, tmp3);
  }
}
