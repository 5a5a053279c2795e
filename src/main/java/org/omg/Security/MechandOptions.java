/*
 * Pairs a mechanism type string with a short of supported options; without constructor arguments
 * they start as null and zero.
 */
package org.omg.Security;

public final class MechandOptions
{
  public String mechanism_type = null;
  public short options_supported = (short)0;

  public MechandOptions ()
  {
  } // ctor

  public MechandOptions (String _mechanism_type, short _options_supported)
  {
    mechanism_type = _mechanism_type;
    options_supported = _options_supported;
  } // ctor

} // class MechandOptions
