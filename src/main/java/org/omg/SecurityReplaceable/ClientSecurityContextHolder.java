/*
 * Wraps a ClientSecurityContext in a public field so it can serve as an out-parameter, as in
 * Vault.init_security_context. Each Streamable method throws instead of marshalling.
 */
package org.omg.SecurityReplaceable;

public final class ClientSecurityContextHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Stays null after the no-argument constructor until a callee assigns it.
     */
    public ClientSecurityContext value;

    public ClientSecurityContextHolder()
    {
    }

    public ClientSecurityContextHolder(ClientSecurityContext initial)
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
