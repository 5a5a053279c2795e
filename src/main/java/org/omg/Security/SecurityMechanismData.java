/*
 * Describes one mechanism: its name string, a security name as raw bytes, and two shorts of
 * supported and required options, all null or zero by default.
 */
package org.omg.Security;

public final class SecurityMechanismData
{
  public String mechanism = null;
  public byte[] security_name = null;
  public short options_supported = (short)0;
  public short options_required = (short)0;

  public SecurityMechanismData ()
  {
  } // ctor

  public SecurityMechanismData (String _mechanism, byte[] _security_name, short _options_supported, short _options_required)
  {
    mechanism = _mechanism;
    security_name = _security_name;
    options_supported = _options_supported;
    options_required = _options_required;
  } // ctor

} // class SecurityMechanismData
