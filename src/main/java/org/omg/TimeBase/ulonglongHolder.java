/*
 * Wraps a mutable ulonglong reference so that CORBA out and inout parameters can hand back a
 * value. Streaming and TypeCode lookup are passed to ulonglongHelper.
 */
package org.omg.TimeBase;




public final class ulonglongHolder implements org.omg.CORBA.portable.Streamable
{

  public org.omg.TimeBase.ulonglong value;

  public ulonglongHolder()
  {
  }

  public ulonglongHolder(org.omg.TimeBase.ulonglong initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream is)
  {
    // Replaces value with a newly read object instead of filling in the existing one.
    value = org.omg.TimeBase.ulonglongHelper.read(is);
  }

  public void _write(org.omg.CORBA.portable.OutputStream os)
  {
    org.omg.TimeBase.ulonglongHelper.write(os, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return org.omg.TimeBase.ulonglongHelper.type();
  }

}
