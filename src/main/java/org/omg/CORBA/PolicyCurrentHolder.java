/*
 * Holder for a PolicyCurrent out or inout value; streaming methods throw MARSHAL, and _type throws
 * BAD_OPERATION.
 */
package org.omg.CORBA;

public final
    class PolicyCurrentHolder
    implements org.omg.CORBA.portable.Streamable
{
    public PolicyCurrent value;
    public PolicyCurrentHolder()
    {
    }
    public PolicyCurrentHolder(PolicyCurrent init)
    {
        value = init;
    }
    public void _read(org.omg.CORBA.portable.InputStream p)
    {
	throw new MARSHAL();
    }
    public void _write(org.omg.CORBA.portable.OutputStream p)
    {
	throw new MARSHAL();
    }
    public org.omg.CORBA.TypeCode _type()
    {
	throw new BAD_OPERATION();
    }
}
