/*
 * Handles PolicyType, an alias for unsigned long carried in a Java int. Streams and Any values use
 * the ulong operations directly, so a value above Integer.MAX_VALUE appears negative; for example
 * 4294967295 is the int -1. insert leaves the Any with the plain ulong type code, not the alias
 * from type().
 */
package org.omg.CORBA;

public final class PolicyTypeHelper {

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
            // The alias type code is built once through the singleton ORB and cached.
            typeCode_ = a_orb.create_alias_tc(
                PolicyTypeHelper.id(), "PolicyType",
                a_orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong)
            );
        }
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/PolicyType:1.0";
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
