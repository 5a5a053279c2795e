/*
 * Marshals the IIOP Version struct as two octets, major then minor, with no length prefix, and
 * builds its TypeCode on first request. read and write use the same field order, so a value that
 * is written and then read back comes out unchanged.
 */
package org.omg.IIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:omg.org/IIOP/Version:1.0
//
public final class VersionHelper {
  
  /**
   * Created on the first type() call and cached afterwards.
   */
  private static TypeCode typeCode_;
  
  public static TypeCode type() {
    if(typeCode_ == null) {
      // The argument-less ORB.init() returns the singleton ORB, which serves here only as a
      // TypeCode factory.
      ORB orb = ORB.init();
      StructMember members[] = new StructMember[2];
      members[0] = new StructMember();
      members[0].name = "major";
      members[0].type = orb.get_primitive_tc(TCKind.tk_octet);
      members[1] = new StructMember();
      members[1].name = "minor";
      members[1].type = orb.get_primitive_tc(TCKind.tk_octet);
      // The struct TypeCode carries the repository id from id(), so both report the same type.
      typeCode_ = orb.create_struct_tc(id(), "Version", members);
    }
    return typeCode_;
  }

  public static String id() {
    return "IDL:omg.org/IIOP/Version:1.0";
  }
  
  public static Version read(InputStream istream) {
    Version value = new Version();
    value.major = istream.read_octet();
    value.minor = istream.read_octet();
    return value;
  }
  public static void write(OutputStream ostream, Version value) {
    ostream.write_octet(value.major);
    ostream.write_octet(value.minor);
  }
}
