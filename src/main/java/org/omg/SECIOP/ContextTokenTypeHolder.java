/*
 * Streamable holder that lets a ContextTokenType travel as an out or inout argument; decoding,
 * encoding and its TypeCode all come from ContextTokenTypeHelper.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.Streamable;

public final class ContextTokenTypeHolder
    implements Streamable
{

  /**
   * Null until assigned or read from a stream.
   */
  public ContextTokenType value = null;

  public ContextTokenTypeHolder ()
  {
  }

  public ContextTokenTypeHolder (ContextTokenType initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = ContextTokenTypeHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    ContextTokenTypeHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return ContextTokenTypeHelper.type ();
  }

}
