/*
 * Converts ulonglong values to and from Any containers and portable streams, encoding each as a
 * CORBA struct of two unsigned longs. type() builds and caches the struct TypeCode. insert and
 * extract go through write and read, so every path uses one member order, low before high.
 */
package org.omg.TimeBase;




public final class ulonglongHelper
{
  private static org.omg.CORBA.TypeCode typeCode_;

  public static void insert(org.omg.CORBA.Any a, org.omg.TimeBase.ulonglong that)
  {
      org.omg.CORBA.portable.OutputStream outS = a.create_output_stream();
      write(outS, that);
      a.read_value(outS.create_input_stream(), type());
  }

  public static org.omg.TimeBase.ulonglong extract(org.omg.CORBA.Any a)
  {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_OPERATION();
    return read(a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
    {
      if (typeCode_ == null)
      {
          org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
          // Member names and order must match read and write below, because an Any decodes its
          // bytes according to this struct TypeCode.
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
          members[0] = new org.omg.CORBA.StructMember();
          members[0].name = "low";
          members[0].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
          members[1] = new org.omg.CORBA.StructMember();
          members[1].name = "high";
          members[1].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
          typeCode_ = orb.create_struct_tc(id(), "ulonglong", members);
      }
      return typeCode_;
    }

  public static String id()
  {
    return "IDL:omg.org/TimeBase/ulonglong:1.0";
  }

  public static org.omg.TimeBase.ulonglong read(org.omg.CORBA.portable.InputStream is)
  {
      org.omg.TimeBase.ulonglong value = new org.omg.TimeBase.ulonglong();
      // Fields are read in the order write emits them, and each int receives the unsigned value's
      // 32 bits, so 4294967295 arrives as -1.
      value.low = is.read_ulong();
      value.high = is.read_ulong();
      return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.TimeBase.ulonglong val)
  {
  	// Passing a null val throws NullPointerException here.
  	os.write_ulong(val.low);
  	os.write_ulong(val.high);
  }

}
