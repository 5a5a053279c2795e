package org.omg.IIOP;

/**
 * The IIOP 1.0 profile body. Any component list of a later version follows these four fields
 * on the wire and is read by the caller.
 */
public final class ProfileBody
{
  public org.omg.IIOP.Version iiop_version = null;
  public String host = null;
  public short port = (short)0;
  public byte[] object_key = null;

  public ProfileBody ()
  {
  } // ctor

  public ProfileBody (org.omg.IIOP.Version _iiop_version, String _host, short _port, byte[] _object_key)
  {
    iiop_version = _iiop_version;
    host = _host;
    port = _port;
    object_key = _object_key;
  } // ctor

} // class ProfileBody
