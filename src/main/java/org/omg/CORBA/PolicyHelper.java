/*
 * Marshals Policy object references through streams and Any values and narrows generic references
 * to Policy. insert and extract are built on write and read, so the Any always carries the
 * interface type code from type(), which is built lazily and cached in a static field. A reference
 * that is not a Policy in Java is turned into a StubForPolicy sharing its delegate.
 */
package org.omg.CORBA;

public final class PolicyHelper {

    private static TypeCode typeCode_ = null;

    public static void insert (Any anAny, Policy val)
    {
        org.omg.CORBA.portable.OutputStream out = anAny.create_output_stream();
        write (out, val);
        org.omg.CORBA.portable.InputStream ss = out.create_input_stream();
        // Reading the written stream back gives the Any both the value and the Policy type code.
        anAny.read_value(ss, type());
    }

    public static Policy extract (Any anAny)
    {
        // Type codes are compared with equal; any other type throws BAD_OPERATION.
        if( anAny.type().equal(type()) ){
            return read(anAny.create_input_stream());
        } else {
            throw new BAD_OPERATION();
        }
    }

    public static org.omg.CORBA.TypeCode type ()
    {
	if( typeCode_ == null ){
		typeCode_ = ORB.init().create_interface_tc(id(), 
			"Policy");
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/Policy:1.0";
    }

    public static Policy read(
        org.omg.CORBA.portable.InputStream istream
        )
    {
        Policy v;
	org.omg.CORBA.Object p = istream.read_Object();
	if( p == null ){
	    v = null;
	} else {
	    try {
		v = (Policy) p;
	    }catch (java.lang.ClassCastException ex) {
		// Cast failures here are wrapped without _is_a checking, and a non-ObjectImpl reference
		// makes this cast throw ClassCastException.
		org.omg.CORBA.portable.ObjectImpl source = (org.omg.CORBA.portable.ObjectImpl) p;
		StubForPolicy dest = new StubForPolicy();
		dest._set_delegate(source._get_delegate());
		v = (Policy) dest;
	    }
        }
	return v;
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        Policy v
        )
    {
        ostream.write_Object( v );
    }

    //
    // narrow falls back to a stub when the object supports the interface.
    //

    public static Policy narrow (org.omg.CORBA.Object p)
    {
        Policy v;
	if( p == null ){
	    v = null;
	} else {
	    try {
		v = (Policy)p;
	    } catch (java.lang.ClassCastException ex) {
		if( p._is_a (id()) ){
		    org.omg.CORBA.portable.ObjectImpl source = (org.omg.CORBA.portable.ObjectImpl) p;
		    StubForPolicy dest = new StubForPolicy();
		    dest._set_delegate(source._get_delegate());
		    v = (Policy)dest;
		} else {
		    v = null;
		}
	    }
	}
        return v;
    }

}
