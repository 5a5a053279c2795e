/*
 * Holds an AccessDecision reference in value, null until set. Stream reading and writing throw
 * MARSHAL and _type throws BAD_OPERATION, so the holder only passes the reference between
 * in-process calls.
 */
package org.omg.SecurityLevel2;

public final class AccessDecisionHolder implements org.omg.CORBA.portable.Streamable
{
  public org.omg.SecurityLevel2.AccessDecision value = null;

  public AccessDecisionHolder ()
  {
  }

  public AccessDecisionHolder (org.omg.SecurityLevel2.AccessDecision initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    throw new org.omg.CORBA.MARSHAL ();
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

}
