/*
 * Gives the Orientation enumeration its repository id through id, while insert, extract, read and
 * write always throw MARSHAL and type throws BAD_OPERATION, so Orientation values never pass
 * through an Any or a stream; unlike the interface helpers it offers no narrow.
 */
package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/Orientation:1.0
//
public final class OrientationHelper
{
    public static void
    insert(org.omg.CORBA.Any any, Orientation value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static Orientation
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

    public static Orientation
    read(org.omg.CORBA.portable.InputStream is)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void
    write(org.omg.CORBA.portable.OutputStream os, Orientation value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    private static final String _OB_id = "IDL:dalreria/OCI/Security/Orientation:1.0";
}
