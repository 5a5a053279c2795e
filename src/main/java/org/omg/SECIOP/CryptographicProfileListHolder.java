/*
 * Streamable holder for an array of cryptographic profiles passed by reference; marshaling and the
 * TypeCode go through CryptographicProfileListHelper.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.Streamable;

public final class CryptographicProfileListHolder
    implements Streamable
{

  public short value[] = null;

  public CryptographicProfileListHolder ()
  {
  }

  public CryptographicProfileListHolder (short[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the array reference with a newly allocated one decoded from the stream.
    value = CryptographicProfileListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    CryptographicProfileListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return CryptographicProfileListHelper.type ();
  }

}
