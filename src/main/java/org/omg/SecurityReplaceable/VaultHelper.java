/*
 * Static CORBA helper for Vault that provides its repository id and a local narrow. Any and stream
 * conversions throw MARSHAL and type() throws BAD_OPERATION, so a Vault cannot be passed by value
 * through this class.
 */
package org.omg.SecurityReplaceable;

public final class VaultHelper
{

    public static void insert(org.omg.CORBA.Any any, Vault that)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static Vault extract(org.omg.CORBA.Any any)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static org.omg.CORBA.TypeCode type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static String id()
    {
        return "IDL:omg.org/SecurityReplaceable/Vault:1.0";
    }

    public static Vault read(org.omg.CORBA.portable.InputStream istream)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, Vault value)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    /**
     * Performs only a Java cast. A null argument yields null, and so does an object that does not
     * implement Vault.
     */
    public static Vault narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        try
        {
            return (Vault) obj;
        } catch (ClassCastException c)
        {
            // not of this type
        }
        return null;
    }
}
