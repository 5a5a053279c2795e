/*
 * Static helpers for ConnectorInfo. id and narrow return normally, while insert, extract, read and
 * write throw MARSHAL and type throws BAD_OPERATION, so no ConnectorInfo can be placed in an Any
 * or a stream.
 */
package dalreria.OCI.SECIOP;

public final class ConnectorInfoHelper
{
    public static void
    insert(org.omg.CORBA.Any _value, ConnectorInfo _arg)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static ConnectorInfo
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
        return "IDL:dalreria/OCI/SECIOP/ConnectorInfo:1.0";
    }

    public static ConnectorInfo
    read(org.omg.CORBA.portable.InputStream _in)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void 
    write(org.omg.CORBA.portable.OutputStream _out, ConnectorInfo _arg)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static ConnectorInfo
    narrow(org.omg.CORBA.Object _o)
    {
        // Narrowing is only a Java cast. null yields null, and an object lacking the ConnectorInfo
        // interface also yields null because the ClassCastException is dropped.
        if(_o != null)
        {
            try
            {
                return (ConnectorInfo)_o;
            }
            catch(ClassCastException _ex)
            {
            }
        }

        return null;
    }
}
