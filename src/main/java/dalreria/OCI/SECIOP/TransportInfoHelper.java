/*
 * Static helpers for TransportInfo. Only id and narrow complete: insert, extract, read and write
 * throw MARSHAL and type throws BAD_OPERATION, so a TransportInfo cannot be carried in an Any or a
 * stream.
 */
package dalreria.OCI.SECIOP;

public final class TransportInfoHelper
{
    public static void
    insert(org.omg.CORBA.Any _value, TransportInfo _arg)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static TransportInfo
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
        return "IDL:dalreria/OCI/SECIOP/TransportInfo:1.0";
    }

    public static TransportInfo
    read(org.omg.CORBA.portable.InputStream _in)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void 
    write(org.omg.CORBA.portable.OutputStream _out, TransportInfo _arg)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static TransportInfo
    narrow(org.omg.CORBA.Object _o)
    {
        // This is a Java cast, not a remote check. narrow(null) returns null, and an object that
        // does not implement TransportInfo returns null too, since the ClassCastException is
        // swallowed.
        if(_o != null)
        {
            try
            {
                return (TransportInfo)_o;
            }
            catch(ClassCastException _ex)
            {
            }
        }

        return null;
    }
}
