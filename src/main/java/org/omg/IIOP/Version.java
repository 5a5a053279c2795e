/*
 * Holds the IIOP protocol major and minor version as two octets, both zero until set.
 */
package org.omg.IIOP;

public final class Version
{
  public byte major = (byte)0;
  public byte minor = (byte)0;

  public Version ()
  {
  } // ctor

  public Version (byte _major, byte _minor)
  {
    major = _major;
    minor = _minor;
  } // ctor

} // class Version
