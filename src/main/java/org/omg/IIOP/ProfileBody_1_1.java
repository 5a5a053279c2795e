/*
 * Holds an IIOP profile body of version 1.1 or later: the four fields of the 1.0 body, followed by
 * its list of tagged components.
 */
package org.omg.IIOP;

public final class ProfileBody_1_1
{
  public org.omg.IIOP.Version iiop_version = null;
  public String host = null;
  /**
   * Held in a Java short, so ports above 32767 read as negative.
   */
  public short port = (short)0;
  public byte[] object_key = null;
  public org.omg.IOP.TaggedComponent[] components = null;

  public ProfileBody_1_1 ()
  {
  } // ctor

  public ProfileBody_1_1 (org.omg.IIOP.Version _iiop_version, String _host, short _port, byte[] _object_key, org.omg.IOP.TaggedComponent[] _components)
  {
    iiop_version = _iiop_version;
    host = _host;
    port = _port;
    object_key = _object_key;
    components = _components;
  } // ctor

} // class ProfileBody_1_1
