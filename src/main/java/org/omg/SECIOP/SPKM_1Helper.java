package org.omg.SECIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.Security.AssociationOptionsHelper;

//
// IDL:omg.org/SECIOP/SPKM_1:1.0
//
public final class SPKM_1Helper {
  
  /**
   * Fields are read in declaration order, as CSI_ECMA_PublicHelper reads the same layout.
   */
  public static SPKM_1 read(InputStream istream) {
 
    SPKM_1 value = new SPKM_1();
    value.target_supports = AssociationOptionsHelper.read(istream);
    value.target_requires = AssociationOptionsHelper.read(istream);
    value.crypto_profile = CryptographicProfileListHelper.read(istream);
    value.security_name = SecurityNameHelper.read(istream);
    return value;
  }
}
