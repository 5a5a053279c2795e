/*
 * Handles ServiceOption, an unsigned long alias mapped to a Java int; reads and writes use ulong
 * operations. A wire value of 4294967294 becomes the int -2. insert stores a plain ulong, so the
 * Any's type code is tk_ulong rather than the alias that type() builds.
 */
package org.omg.CORBA;

public final class ServiceOptionHelper {

    private static TypeCode typeCode_ = null;

    public static void insert (Any anAny, int val)
    {
        anAny.insert_ulong( val );
    }

    public static int extract (Any anAny)
    {
        return anAny.extract_ulong();
    }

    public static org.omg.CORBA.TypeCode type ()
    {
        if( typeCode_ == null ){
            ORB a_orb = ORB.init ();
            // Built once on first use and kept in the static field afterwards.
            typeCode_ = a_orb.create_alias_tc(id(), "ServiceOption",
                a_orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong)
            );
        }
        return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/ServiceOption:1.0";
    }

    public static int read(
        org.omg.CORBA.portable.InputStream istream
        )
    {
        return istream.read_ulong();
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        int v
        )
    {
        ostream.write_ulong( v );
    }
}
