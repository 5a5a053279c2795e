package org.omg.Security;

/**
 * The bytes of interest are buffer[startpos] up to, not including, buffer[endpos].
 */
public final class OpaqueBuffer
{
  public byte[] buffer = null;
  public int startpos = 0;
  public int endpos = 0;

  public OpaqueBuffer ()
  {
  } // ctor

  public OpaqueBuffer (byte[] _buffer, int _startpos, int _endpos)
  {
    buffer = _buffer;
    startpos = _startpos;
    endpos = _endpos;
  } // ctor

} // class OpaqueBuffer
