/*
 * Mutable carrier for one CSI_ECMA_Secret struct, with its four members as public fields that
 * CSI_ECMA_SecretHelper marshals in declaration order.
 */
package org.omg.SECIOP;

//
// IDL:omg.org/SECIOP/CSI_ECMA_Secret:1.0
//
public final class CSI_ECMA_Secret {
  
  // instance variables
  public short target_supports;
  public short target_requires;
  public short[] crypto_profile;
  public byte[] security_name;

  // constructors
  public CSI_ECMA_Secret() { 
  }
  /**
   * Keeps the given array references as they are, without copying.
   */
  public CSI_ECMA_Secret(short __target_supports, short __target_requires, short[] __crypto_profile, byte[] __security_name) {
    target_supports = __target_supports;
    target_requires = __target_requires;
    crypto_profile = __crypto_profile;
    security_name = __security_name;
  }

}
