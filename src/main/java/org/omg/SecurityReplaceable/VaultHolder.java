/*
 * Holds a Vault in a public field for out-parameter passing. _read and _write throw MARSHAL and
 * _type throws BAD_OPERATION.
 */
package org.omg.SecurityReplaceable;

public final class VaultHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * null after the no-argument constructor until assigned.
     */
    public Vault value;

    public VaultHolder()
    {
    }

    public VaultHolder(Vault initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public org.omg.CORBA.TypeCode _type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }
}
