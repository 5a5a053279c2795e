/*
 * Wraps one ConFactoryInfo in the public value field, which starts null unless given to the
 * constructor. The streaming methods throw MARSHAL and _type throws BAD_OPERATION.
 */
package dalreria.OCI.SECIOP;

public final class ConFactoryInfoHolder implements org.omg.CORBA.portable.Streamable
{
    public ConFactoryInfoHolder()
    {
    }

    public ConFactoryInfoHolder(ConFactoryInfo _arg)
    {
        value = _arg;
    }

    public void
    _read(org.omg.CORBA.portable.InputStream _in)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public void
    _write(org.omg.CORBA.portable.OutputStream _out)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public org.omg.CORBA.TypeCode
    _type()
    {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public ConFactoryInfo value;
}
