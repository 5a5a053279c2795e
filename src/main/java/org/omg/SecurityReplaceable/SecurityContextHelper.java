/*
 * Static CORBA helper for SecurityContext that offers its repository id and a local narrow.
 * insert, extract, read and write all throw MARSHAL, and type() throws BAD_OPERATION, so
 * marshalling through this class always fails.
 */
package org.omg.SecurityReplaceable;

public final class SecurityContextHelper
{

    public static void insert(org.omg.CORBA.Any any, SecurityContext that)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static SecurityContext extract(org.omg.CORBA.Any any)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static org.omg.CORBA.TypeCode type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static String id()
    {
        return "IDL:omg.org/SecurityReplaceable/SecurityContext:1.0";
    }

    public static SecurityContext read(org.omg.CORBA.portable.InputStream istream)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, SecurityContext value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    /**
     * Casts the object directly. null gives null, and an object that does not implement
     * SecurityContext also gives null instead of a ClassCastException.
     */
    public static SecurityContext narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        try
        {
            return (SecurityContext) obj;
        } catch (ClassCastException c)
        {
            // not of this type
        }
        return null;
    }
}
