/*
 * Handles TimeT, an alias over the ulonglong struct, by passing all stream encoding to
 * ulonglongHelper. Any values are still tagged with TimeT's own alias TypeCode, so data written
 * here reads back identically through either helper's read.
 */
package org.omg.TimeBase;




public final class TimeTHelper
{
  private static org.omg.CORBA.TypeCode typeCode_;

  public static void insert(org.omg.CORBA.Any a, org.omg.TimeBase.ulonglong that)
  {
      org.omg.CORBA.portable.OutputStream outS = a.create_output_stream();
      write(outS, that);
      // Writes the value to a scratch stream, then loads those bytes into the Any under the TimeT
      // alias TypeCode, so extract's type check matches.
      a.read_value(outS.create_input_stream(), type());
  }

  public static org.omg.TimeBase.ulonglong extract(org.omg.CORBA.Any a)
  {
    // TypeCode.equal is strict about aliases, so an Any tagged only with the plain ulonglong
    // struct type fails here with BAD_OPERATION.
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_OPERATION();
    return read(a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
    {
      if (typeCode_ == null)
      {
          org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
          typeCode_ = orb.create_alias_tc(id(), "TimeT", org.omg.TimeBase.ulonglongHelper.type());
      }
      return typeCode_;
    }

  public static String id()
  {
    return "IDL:omg.org/TimeBase/TimeT:1.0";
  }

  public static org.omg.TimeBase.ulonglong read(org.omg.CORBA.portable.InputStream is)
  {
    return org.omg.TimeBase.ulonglongHelper.read(is);
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.TimeBase.ulonglong val)
  {
    org.omg.TimeBase.ulonglongHelper.write(os, val);
  }

}
