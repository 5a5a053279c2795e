/*
 * Carries one AcceptorInfo reference in the public value field so callers can hand it back by
 * reference, as CORBA holders do for out parameters; _read and _write always throw MARSHAL and
 * _type throws BAD_OPERATION, so the holder never marshals its content.
 */
package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/AcceptorInfo:1.0
//
public final class AcceptorInfoHolder implements org.omg.CORBA.portable.Streamable
{
    public
    AcceptorInfoHolder()
    {
    }

    public
    AcceptorInfoHolder(AcceptorInfo value)
    {
        this.value = value;
    }

    public void
    _read(org.omg.CORBA.portable.InputStream is)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public void
    _write(org.omg.CORBA.portable.OutputStream os)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public org.omg.CORBA.TypeCode
    _type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public AcceptorInfo value;
}
