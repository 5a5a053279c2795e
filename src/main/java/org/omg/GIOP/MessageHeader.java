package org.omg.GIOP;

/**
 * The 12-byte header: four magic chars, the version, the flag octet (bit 0x01 set means
 * little-endian), the message type octet and the size of the body that follows.
 */
public final class MessageHeader
{
  public char[] magic = null;
  public org.omg.GIOP.Version version = null;
  public byte flag = (byte)0;
  public byte message_type = (byte)0;
  public int message_size = 0;

  public MessageHeader ()
  {
  } // ctor

  public MessageHeader (char[] _magic, org.omg.GIOP.Version _version, byte _flag, byte _message_type, int _message_size)
  {
    magic = _magic;
    version = _version;
    flag = _flag;
    message_type = _message_type;
    message_size = _message_size;
  } // ctor

} // class MessageHeader
