/*
 * Handles ServiceDetailType, an unsigned long alias mapped to a Java int, through ulong stream and
 * Any operations. Values past Integer.MAX_VALUE show up negative, so 2147483648 is the int
 * -2147483648. The alias type code is created on the first type() call and cached.
 */
package org.omg.CORBA;

public final class ServiceDetailTypeHelper {

    private static TypeCode typeCode_ = null;

    public static void insert (Any anAny, int val)
    {
        anAny.insert_ulong( val );
    }

    public static int extract (Any anAny)
    {
        // extract_ulong checks only for a ulong in the Any, not the alias.
        return anAny.extract_ulong();
    }

    public static org.omg.CORBA.TypeCode type ()
    {
        if( typeCode_ == null ){
            ORB a_orb = ORB.init ();
            typeCode_ = a_orb.create_alias_tc( id(), "ServiceDetailType",
		a_orb.get_primitive_tc(TCKind.tk_ulong)
            );
        }
        return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/ServiceDetailType:1.0";
    }

    public static int read (
        org.omg.CORBA.portable.InputStream istream)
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
