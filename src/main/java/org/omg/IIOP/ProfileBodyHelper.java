package org.omg.IIOP;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;

//
// IDL:omg.org/IIOP/ProfileBody_1_0:1.0
//
public final class ProfileBodyHelper {
  
  /**
   * Reads the four IIOP 1.0 fields and stops: for a later version the component list follows in
   * the stream and the caller reads it.
   */
  public static ProfileBody read(InputStream istream) {
    ProfileBody value = new ProfileBody();
    value.iiop_version = VersionHelper.read(istream);
    value.host = istream.read_string();
    // Held in a Java short, so ports above 32767 read as negative.
    value.port = istream.read_ushort();
    int len = istream.read_ulong();
    // A length above 2^31-1 arrives as a negative int and is rejected with MARSHAL.
    if(len < 0)
      throw new MARSHAL();
    value.object_key = new byte[len];
    istream.read_octet_array(value.object_key, 0, len);
    return value;
  }
}
