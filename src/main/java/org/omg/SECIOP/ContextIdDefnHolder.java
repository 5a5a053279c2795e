/*
 * Streamable holder that lets a ContextIdDefn be passed by reference; its reads, writes and
 * TypeCode all delegate to ContextIdDefnHelper.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.Streamable;

public final class ContextIdDefnHolder
    implements Streamable
{

  public ContextIdDefn value = null;

  public ContextIdDefnHolder ()
  {
  }

  public ContextIdDefnHolder (ContextIdDefn initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces any previous value with the one decoded from the stream.
    value = ContextIdDefnHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    ContextIdDefnHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return ContextIdDefnHelper.type ();
  }

}
