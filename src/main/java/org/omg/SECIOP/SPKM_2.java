package org.omg.SECIOP;

/**
 * Same layout as CSI_ECMA_Public: the two option sets, the crypto profile list and the security
 * name.
 */
public final class SPKM_2
{
  public short target_supports = (short)0;
  public short target_requires = (short)0;
  public short[] crypto_profile = null;
  public byte[] security_name = null;

  public SPKM_2 ()
  {
  } // ctor

  public SPKM_2 (short _target_supports, short _target_requires, short[] _crypto_profile, byte[] _security_name)
  {
    target_supports = _target_supports;
    target_requires = _target_requires;
    crypto_profile = _crypto_profile;
    security_name = _security_name;
  } // ctor

} // class SPKM_2
