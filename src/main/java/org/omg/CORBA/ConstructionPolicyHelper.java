/*
 * Moves ConstructionPolicy references between CORBA streams and Any values, and narrows generic
 * references to that interface. insert and extract go through write and read, so an Any holds the
 * reference under the interface type code from type(). References that are not already
 * ConstructionPolicy instances are wrapped in a StubForConstructionPolicy that shares their
 * delegate.
 */
package org.omg.CORBA;

public final class ConstructionPolicyHelper {

    private static TypeCode typeCode_ = null;

    public static void insert (Any anAny, ConstructionPolicy val)
    {
        org.omg.CORBA.portable.OutputStream out = anAny.create_output_stream();
        write (out, val);
        org.omg.CORBA.portable.InputStream ss = out.create_input_stream();
        // Reading the just-written stream back stores the reference in the Any with the interface
        // type code.
        anAny.read_value(ss, type());
    }

    public static ConstructionPolicy extract (Any anAny)
    {
        // An Any whose type code is not equal to this one throws BAD_OPERATION instead of being
        // read.
        if( anAny.type().equal(type()) ){
            return read(anAny.create_input_stream());
        } else {
            throw new BAD_OPERATION();
        }
    }

    public static org.omg.CORBA.TypeCode type ()
    {
	// Built through the singleton ORB on the first call and cached in the static field afterwards.
	if( typeCode_ == null ){
		typeCode_ = ORB.init().create_interface_tc(id(), 
			"ConstructionPolicy");
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/ConstructionPolicy:1.0";
    }

    public static ConstructionPolicy read(
        org.omg.CORBA.portable.InputStream istream
        )
    {
        ConstructionPolicy v;
	org.omg.CORBA.Object p = istream.read_Object();
	if( p == null ){
	    v = null;
	} else {
	    try {
		v = (ConstructionPolicy) p;
	    }catch (java.lang.ClassCastException ex) {
		// Unlike narrow, no _is_a check is made here, and a reference that is not an ObjectImpl
		// makes this cast throw ClassCastException.
		org.omg.CORBA.portable.ObjectImpl source = (org.omg.CORBA.portable.ObjectImpl) p;
		StubForConstructionPolicy dest = new StubForConstructionPolicy();
		dest._set_delegate(source._get_delegate());
		v = (ConstructionPolicy) dest;
	    }
        }
	return v;
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        ConstructionPolicy v
        )
    {
        ostream.write_Object( v );
    }

    //
    // narrow falls back to a stub when the object supports the interface.
    //

    public static ConstructionPolicy narrow (org.omg.CORBA.Object p)
    {
        ConstructionPolicy v;
	if( p == null ){
	    v = null;
	} else {
	    try {
		v = (ConstructionPolicy)p;
	    } catch (java.lang.ClassCastException ex) {
		if( p._is_a (id()) ){
		    org.omg.CORBA.portable.ObjectImpl source = (org.omg.CORBA.portable.ObjectImpl) p;
		    StubForConstructionPolicy dest = new StubForConstructionPolicy();
		    dest._set_delegate(source._get_delegate());
		    v = (ConstructionPolicy)dest;
		} else {
		    v = null;
		}
	    }
	}
        return v;
    }

}
