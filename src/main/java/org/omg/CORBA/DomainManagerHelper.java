/*
 * Marshals DomainManager object references to and from streams and Any values, and narrows
 * references to DomainManager. Both Any methods delegate to read and write, tagging the Any with
 * the cached interface type code. When a reference fails the Java cast, read and narrow rebuild it
 * as a StubForDomainManager over the same delegate.
 */
package org.omg.CORBA;

public final class DomainManagerHelper {

    private static TypeCode typeCode_ = null;

    public static void insert (Any anAny, DomainManager val)
    {
        org.omg.CORBA.portable.OutputStream out = anAny.create_output_stream();
        write (out, val);
        org.omg.CORBA.portable.InputStream ss = out.create_input_stream();
        // The value enters the Any by round-tripping through a temporary output stream, which ties
        // it to type().
        anAny.read_value(ss, type());
    }

    public static DomainManager extract (Any anAny)
    {
        // A mismatched type code throws BAD_OPERATION, so only Anys filled under this type code
        // can be extracted.
        if( anAny.type().equal(type()) ){
            return read(anAny.create_input_stream());
        } else {
            throw new BAD_OPERATION();
        }
    }

    public static org.omg.CORBA.TypeCode type ()
    {
	// Created once through ORB.init() and reused for every later call.
	if( typeCode_ == null ){
		typeCode_ = ORB.init().create_interface_tc(id(), 
			"DomainManager");
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/DomainManager:1.0";
    }

    public static DomainManager read(
        org.omg.CORBA.portable.InputStream istream
        )
    {
        DomainManager v;
	org.omg.CORBA.Object p = istream.read_Object();
	if( p == null ){
	    v = null;
	} else {
	    try {
		v = (DomainManager) p;
	    }catch (java.lang.ClassCastException ex) {
		// read trusts the stream to hold a DomainManager and makes no _is_a check before wrapping,
		// unlike narrow.
		org.omg.CORBA.portable.ObjectImpl source = (org.omg.CORBA.portable.ObjectImpl) p;
		StubForDomainManager dest = new StubForDomainManager();
		dest._set_delegate(source._get_delegate());
		v = (DomainManager) dest;
	    }
        }
	return v;
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        DomainManager v
        )
    {
        ostream.write_Object( v );
    }

    //
    // narrow falls back to a stub when the object supports the interface.
    //

    public static DomainManager narrow (org.omg.CORBA.Object p)
    {
        DomainManager v;
	if( p == null ){
	    v = null;
	} else {
	    try {
		v = (DomainManager)p;
	    } catch (java.lang.ClassCastException ex) {
		// Objects that do not report this repository id give null, not an exception.
		if( p._is_a (id()) ){
		    org.omg.CORBA.portable.ObjectImpl source = (org.omg.CORBA.portable.ObjectImpl) p;
		    StubForDomainManager dest = new StubForDomainManager();
		    dest._set_delegate(source._get_delegate());
		    v = (DomainManager)dest;
		} else {
		    v = null;
		}
	    }
	}
        return v;
    }

}
