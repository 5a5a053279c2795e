/*
 * Static support for the ConFactoryInfo local interface: id returns the repository id string, and
 * narrow casts a CORBA object to ConFactoryInfo, while insert, extract, read and write always
 * throw MARSHAL and type always throws BAD_OPERATION, so a ConFactoryInfo never passes through an
 * Any or a stream.
 */
package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/ConFactoryInfo:1.0
//
public final class ConFactoryInfoHelper
{
    public static void
    insert(org.omg.CORBA.Any any, ConFactoryInfo value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static ConFactoryInfo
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

    public static ConFactoryInfo
    read(org.omg.CORBA.portable.InputStream is)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void
    write(org.omg.CORBA.portable.OutputStream os, ConFactoryInfo value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    /**
     * Returns null for a null argument and for any object not implementing ConFactoryInfo, since
     * the caught ClassCastException leads to the final return instead of propagating.
     */
    public static ConFactoryInfo
    narrow(org.omg.CORBA.Object obj)
    {
        if(obj != null)
        {
            try
            {
                return (ConFactoryInfo)obj;
            }
            catch(ClassCastException ex)
            {
            }
        }

        return null;
    }

    private static final String _OB_id = "IDL:dalreria/OCI/Security/ConFactoryInfo:1.0";
}
