/*
 * Moves the TdfT alias, which is carried as a CORBA short, into and out of Any values and portable
 * streams. It also supplies the alias TypeCode, which it builds once on first request.
 */
package org.omg.TimeBase;




public final class TdfTHelper
{
  private static org.omg.CORBA.TypeCode typeCode_;

  public static void insert(org.omg.CORBA.Any a, short that)
  {
    a.insert_short(that);
  }

  public static short extract(org.omg.CORBA.Any a)
  {
    return a.extract_short();
  }

  public static org.omg.CORBA.TypeCode type()
    {
      // The alias is built with the singleton ORB and cached in a static field, so later calls
      // return the same TypeCode object.
      if (typeCode_ == null)
      {
          org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
          typeCode_ = orb.create_alias_tc(id(), "TdfT", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
      }
      return typeCode_;
    }

  public static String id()
  {
    return "IDL:omg.org/TimeBase/TdfT:1.0";
  }

  public static short read(org.omg.CORBA.portable.InputStream is)
  {
    return is.read_short();
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, short val)
  {
    os.write_short(val);
  }

}
