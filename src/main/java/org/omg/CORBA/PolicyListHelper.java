/*
 * Marshals arrays of Policy as an unbounded CORBA sequence aliased under the PolicyList repository
 * id. insert encodes the array into a fresh stream and loads it into the Any with this type code,
 * while extract checks the Any's type before decoding. The type code is built once through the
 * singleton ORB and cached in a static field.
 */
package org.omg.CORBA;

public final class PolicyListHelper {

    /**
     * Filled lazily by type(); the check is unsynchronized, so concurrent first calls may each
     * build one.
     */
    private static TypeCode typeCode_ = null;

    public static void insert (Any anAny, Policy[] val)
    {
        org.omg.CORBA.portable.OutputStream out = anAny.create_output_stream();
        write (out, val);
        org.omg.CORBA.portable.InputStream ss = out.create_input_stream();
        anAny.read_value(ss, type());
    }

    public static Policy[] extract (Any anAny)
    {
        // equal compares the whole type code, alias included.
        if( anAny.type().equal(type()) ){
            return read(anAny.create_input_stream());
        } else {
            throw new BAD_OPERATION();
        }
    }

    public static org.omg.CORBA.TypeCode type ()
    {
	if( typeCode_ == null ){
            ORB a_orb = ORB.init ();
	    // Bound 0 makes the wrapped sequence unbounded.
	    typeCode_ = 
                a_orb.create_alias_tc(
                    id(), "PolicyList",
	            a_orb.create_sequence_tc(0, PolicyHelper.type()));
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/PolicyList:1.0";
    }

    public static Policy[] read(
        org.omg.CORBA.portable.InputStream istream
        )
    {
        Policy[] v;
	// An unsigned count read into an int. Values of 2^31 or more become negative and are
	// rejected.
	int length = istream.read_ulong();
	if( length < 0 ) {
	    throw new MARSHAL();
	}
	java.util.ArrayList<Policy> list = new java.util.ArrayList<Policy>();
	// Growing a list instead of allocating length slots up front avoids a huge array when the
	// count is large.
	for( int i=0; i<length; i++ ) {
	    list.add(PolicyHelper.read(istream));
	}
	v = list.toArray(new Policy[list.size()]);
        return v;
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        Policy[] v
        )
    {
        int length = v.length;

        // Writes the count, then each Policy in order. A null array throws before any output.
        ostream.write_ulong( length );

        for( int i=0; i<length; i++ ) {
           // Each element's encoding is delegated to PolicyHelper.
           PolicyHelper.write( ostream, v[i] );
        }

    }

}
