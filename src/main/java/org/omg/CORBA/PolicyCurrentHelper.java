/*
 * Gives the PolicyCurrent repository id and a narrow that is a plain Java cast. Every marshalling
 * method throws MARSHAL and type() throws BAD_OPERATION, so PolicyCurrent references cannot be put
 * into streams or Any values through this class.
 */
package org.omg.CORBA;

public final
    class PolicyCurrentHelper
{

    public static void insert (Any anAny, PolicyCurrent val)
    {
        throw new MARSHAL();
    }

    public static PolicyCurrent extract (Any anAny)
    {
        throw new MARSHAL();
    }

    public static org.omg.CORBA.TypeCode type ()
    {
	throw new BAD_OPERATION();
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/PolicyCurrent:1.0";
    }

    public static PolicyCurrent read(
        org.omg.CORBA.portable.InputStream istream
        )
    {
	throw new MARSHAL();
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        PolicyCurrent v
        )
    {
	throw new MARSHAL();
    }

    public static PolicyCurrent narrow (org.omg.CORBA.Object p)
    {
        PolicyCurrent v;
        // A null input casts to null; any object not implementing PolicyCurrent also yields null,
        // with no _is_a lookup or stub.
        try {
            v = (PolicyCurrent)p;
        }
        catch (java.lang.ClassCastException ex) {
            v = null;
        }
        return v;
    }

}
