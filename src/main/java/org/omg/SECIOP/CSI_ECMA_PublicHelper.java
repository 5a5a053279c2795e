/*
 * Marshals CSI_ECMA_Public values to and from CDR streams and Any values, and builds their struct
 * TypeCode. Each member is delegated to its own helper: AssociationOptionsHelper for both option
 * shorts, CryptographicProfileListHelper for the short array and SecurityNameHelper for the
 * octets. read, write and the member list in type() all use the same order. insert writes through
 * write and tags the Any with type(); extract compares that tag before reading.
 */
package org.omg.SECIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.Security.AssociationOptionsHelper;

//
// IDL:omg.org/SECIOP/CSI_ECMA_Public:1.0
//
public final class CSI_ECMA_PublicHelper {
  
  
  /**
   * Cached on the first type() call and reused by insert, extract and the holder.
   */
  private static TypeCode typeCode_;
  
  public static void insert(Any a, CSI_ECMA_Public s) {
    OutputStream os = a.create_output_stream();
    write(os, s);
    a.read_value(os.create_input_stream(), type());
  }
  
  public static CSI_ECMA_Public extract(Any a) {
    // The Any's TypeCode must equal this struct's TypeCode, otherwise BAD_OPERATION is thrown
    // before any bytes are read.
    if( !a.type().equal(type()) )
      throw new BAD_OPERATION();
    return read(a.create_input_stream());
  }
  
  public static TypeCode type() {
    if(typeCode_ == null) {
      ORB orb = ORB.init();
      StructMember members[] = new StructMember[4];
      members[0] = new StructMember();
      members[0].name = "target_supports";
      members[0].type = AssociationOptionsHelper.type();
      members[1] = new StructMember();
      members[1].name = "target_requires";
      members[1].type = AssociationOptionsHelper.type();
      members[2] = new StructMember();
      members[2].name = "crypto_profile";
      members[2].type = CryptographicProfileListHelper.type();
      members[3] = new StructMember();
      members[3].name = "security_name";
      members[3].type = SecurityNameHelper.type();
      typeCode_ = orb.create_struct_tc(id(), "CSI_ECMA_Public", members);
    }
    return typeCode_;
  }

  public static String id() {
    return "IDL:omg.org/SECIOP/CSI_ECMA_Public:1.0";
  }
  
  /**
   * Reads members in the exact order write emits them; reordering either side misaligns every
   * later field in the stream.
   */
  public static CSI_ECMA_Public read(InputStream istream) {
 
    CSI_ECMA_Public value = new CSI_ECMA_Public();
    value.target_supports = AssociationOptionsHelper.read(istream);
    value.target_requires = AssociationOptionsHelper.read(istream);
    value.crypto_profile = CryptographicProfileListHelper.read(istream);
    value.security_name = SecurityNameHelper.read(istream);
    return value;
  }
  public static void write(OutputStream ostream, CSI_ECMA_Public value) {
    AssociationOptionsHelper.write(ostream, value.target_supports);
    AssociationOptionsHelper.write(ostream, value.target_requires);
    CryptographicProfileListHelper.write(ostream, value.crypto_profile);
    SecurityNameHelper.write(ostream, value.security_name);
  }
}
