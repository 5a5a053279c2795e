/*
 * Streamable holder for one DiscardContext, letting it travel as an out or inout argument; every
 * operation delegates to DiscardContextHelper.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.Streamable;

public final class DiscardContextHolder
    implements Streamable
{

  /**
   * Null until set directly or filled by _read.
   */
  public DiscardContext value = null;

  public DiscardContextHolder ()
  {
  }

  public DiscardContextHolder (DiscardContext initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = DiscardContextHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    DiscardContextHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return DiscardContextHelper.type ();
  }

}
