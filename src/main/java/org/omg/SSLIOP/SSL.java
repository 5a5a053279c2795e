package org.omg.SSLIOP;

/**
 * The SSL component of an IIOP profile. port is an IDL unsigned short held in a Java short.
 */
public final class SSL
{
  public short target_supports = (short)0;
  public short target_requires = (short)0;
  public short port = (short)0;

  public SSL ()
  {
  } // ctor

  public SSL (short _target_supports, short _target_requires, short _port)
  {
    target_supports = _target_supports;
    target_requires = _target_requires;
    port = _port;
  } // ctor

} // class SSL
