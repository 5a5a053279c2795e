package org.omg.SECIOP;

/**
 * The SECIOP port component. The port is an IDL unsigned short held in a Java short, so ports
 * above 32767 read as negative.
 */
public final class SECIOP_INET_SEC_TRANS
{
  public short port = (short)0;

  public SECIOP_INET_SEC_TRANS ()
  {
  } // ctor

  public SECIOP_INET_SEC_TRANS (short _port)
  {
    port = _port;
  } // ctor

} // class SECIOP_INET_SEC_TRANS
