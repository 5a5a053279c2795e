/*
 * Marshals ulonglong as a struct of two unsigned longs, low then high, and builds its struct
 * TypeCode once, caching it in a static field for later calls.
 */
package org.omg.SECIOP;




public final class ulonglongHelper
{
  private static org.omg.CORBA.TypeCode typeCode_;

  public static org.omg.CORBA.TypeCode type()
    {
      if (typeCode_ == null)
      {
          org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
          members[0] = new org.omg.CORBA.StructMember();
          members[0].name = "low";
          // Member names and order must match read and write: low first, then high.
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
    return "IDL:omg.org/SECIOP/ulonglong:1.0";
  }

  public static org.omg.SECIOP.ulonglong read(org.omg.CORBA.portable.InputStream is)
  {
      org.omg.SECIOP.ulonglong value = new org.omg.SECIOP.ulonglong();
      // Values at or above 2^31 arrive as negative ints, since read_ulong fills a Java int.
      value.low = is.read_ulong();
      value.high = is.read_ulong();
      return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.SECIOP.ulonglong val)
  {
  	os.write_ulong(val.low);
  	os.write_ulong(val.high);
  }

}
