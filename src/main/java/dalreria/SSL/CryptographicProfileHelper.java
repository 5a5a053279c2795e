/*
 * Helper for the CryptographicProfile type, which is a plain Java short, so insert, extract, read
 * and write take or return short values rather than objects; id returns the repository id, while
 * those four methods always throw MARSHAL and type throws BAD_OPERATION.
 */
package dalreria.SSL;

//
// IDL:dalreria/SSL/CryptographicProfile:1.0
//
public final class CryptographicProfileHelper
{
    public static void
    insert(org.omg.CORBA.Any any, short value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static short
    extract(org.omg.CORBA.Any any)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static org.omg.CORBA.TypeCode
    type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static String
    id()
    {
        return _OB_id;
    }

    public static short
    read(org.omg.CORBA.portable.InputStream is)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void
    write(org.omg.CORBA.portable.OutputStream os, short value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    private static final String _OB_id = "IDL:dalreria/SSL/CryptographicProfile:1.0";
}
