/*
 * Decodes a GenericMechanismInfo from a CDR stream. readOctets reads both byte fields, each as a
 * ulong length followed by that many octets.
 */
package org.omg.SECIOP;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedComponentHelper;

//
// IDL:omg.org/SECIOP/GenericMechanismInfo:1.0
//
public final class GenericMechanismInfoHelper {
  
  /**
   * Two octet sequences, then a sequence of tagged components, in declaration order.
   */
  public static GenericMechanismInfo read(InputStream istream) {
    GenericMechanismInfo value = new GenericMechanismInfo();
    value.security_mechanism_type = readOctets(istream);
    value.mech_specific_data = readOctets(istream);
    int len = istream.read_ulong();
    // A count above 2^31-1 arrives as a negative int and is rejected with MARSHAL before any array
    // is allocated.
    if(len < 0)
      throw new MARSHAL();
    value.components = new TaggedComponent[len];
    for(int i_=0; i_ < len; ++i_)
      value.components[i_] = TaggedComponentHelper.read(istream);
    return value;
  }

  /**
   * A zero length gives an empty array.
   */
  private static byte[] readOctets(InputStream istream) {
    int len = istream.read_ulong();
    if(len < 0)
      throw new MARSHAL();
    byte[] buf = new byte[len];
    istream.read_octet_array(buf, 0, len);
    return buf;
  }
}
