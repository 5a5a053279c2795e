/*
 * Static CORBA helper for ServerSecurityContext that supplies the repository id and a local
 * narrow. Every Any and stream method throws MARSHAL, and type() throws BAD_OPERATION, so a
 * ServerSecurityContext cannot be marshalled through it.
 */
package org.omg.SecurityReplaceable;

public final class ServerSecurityContextHelper
{

    public static void insert(org.omg.CORBA.Any any, ServerSecurityContext that)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static ServerSecurityContext extract(org.omg.CORBA.Any any)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static org.omg.CORBA.TypeCode type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static String id()
    {
        return "IDL:omg.org/SecurityReplaceable/ServerSecurityContext:1.0";
    }

    public static ServerSecurityContext read(org.omg.CORBA.portable.InputStream istream)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ServerSecurityContext value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    /**
     * Narrowing is a local cast only. It returns null both for a null argument and for an object
     * that does not implement ServerSecurityContext.
     */
    public static ServerSecurityContext narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        try
        {
            return (ServerSecurityContext) obj;
        } catch (ClassCastException c)
        {
            // not of this type
        }
        return null;
    }
}
