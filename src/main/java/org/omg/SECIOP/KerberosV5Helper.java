/*
 * Reads and writes the KerberosV5 struct field by field: the supported and required association
 * options, then the cryptographic profile list, then the security name, each through its own
 * helper.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.Security.AssociationOptionsHelper;

//
// IDL:omg.org/SECIOP/KerberosV5:1.0
//
public final class KerberosV5Helper {
  
  /**
   * Fields are read in declaration order, as CSI_ECMA_PublicHelper reads the same layout.
   */
  public static KerberosV5 read(InputStream istream) {
 
    KerberosV5 value = new KerberosV5();
    value.target_supports = AssociationOptionsHelper.read(istream);
    value.target_requires = AssociationOptionsHelper.read(istream);
    value.crypto_profile = CryptographicProfileListHelper.read(istream);
    value.security_name = SecurityNameHelper.read(istream);
    return value;
  }
  /**
   * write keeps the same order as read; a changed order would misparse every field after the first
   * one that differs.
   */
  public static void write(OutputStream ostream, KerberosV5 value) {
    AssociationOptionsHelper.write(ostream, value.target_supports);
    AssociationOptionsHelper.write(ostream, value.target_requires);
    CryptographicProfileListHelper.write(ostream, value.crypto_profile);
    SecurityNameHelper.write(ostream, value.security_name);
  }
}
