/*
 * Static helpers for ConFactoryInfo. Only id and narrow return normally: insert, extract, read and
 * write throw MARSHAL and type throws BAD_OPERATION, so a ConFactoryInfo is never placed in an Any
 * or a stream.
 */
package dalreria.OCI.SSLIOP;

public final class ConFactoryInfoHelper
{
    public static void
    insert(org.omg.CORBA.Any _value, ConFactoryInfo _arg)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static ConFactoryInfo
    extract(org.omg.CORBA.Any _any)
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
        return "IDL:dalreria/OCI/SSLIOP/ConFactoryInfo:1.0";
    }

    public static ConFactoryInfo
    read(org.omg.CORBA.portable.InputStream _in)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void 
    write(org.omg.CORBA.portable.OutputStream _out, ConFactoryInfo _arg)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static ConFactoryInfo
    narrow(org.omg.CORBA.Object _o)
    {
        // Narrowing is only a Java cast. null yields null, and any object lacking the
        // ConFactoryInfo interface also yields null, since the ClassCastException is dropped.
        if(_o != null)
        {
            try
            {
                return (ConFactoryInfo)_o;
            }
            catch(ClassCastException _ex)
            {
            }
        }

        return null;
    }
}
