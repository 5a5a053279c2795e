/*
 * Static CORBA helper for ClientSecurityContext that yields the repository id and a local narrow.
 * Every Any and stream conversion throws MARSHAL, and type() throws BAD_OPERATION, so no context
 * can be inserted, extracted, read or written through this class.
 */
package org.omg.SecurityReplaceable;

public final class ClientSecurityContextHelper
{

    public static void insert(org.omg.CORBA.Any any, ClientSecurityContext that)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static ClientSecurityContext extract(org.omg.CORBA.Any any)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static org.omg.CORBA.TypeCode type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static String id()
    {
        return "IDL:omg.org/SecurityReplaceable/ClientSecurityContext:1.0";
    }

    public static ClientSecurityContext read(org.omg.CORBA.portable.InputStream istream)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ClientSecurityContext value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    /**
     * Uses a plain Java cast with no remote type check. A null argument returns null, and an
     * object that does not implement ClientSecurityContext also returns null rather than throwing.
     */
    public static ClientSecurityContext narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        try
        {
            return (ClientSecurityContext) obj;
        } catch (ClassCastException c)
        {
            // not of this type
        }
        return null;
    }
}
