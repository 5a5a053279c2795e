/*
 * Marshals DomainManagerList, the sequence of DomainManager references, as an unsigned long count
 * followed by each element written by DomainManagerHelper. Its type code is an alias over an
 * unbounded sequence of the DomainManager type code. For example, a two-element array is written
 * as the count 2 and then two object references, and an empty array as just 0.
 */
package org.omg.CORBA;

public final class DomainManagerListHelper {

    private static TypeCode typeCode_ = null;

    public static void insert (Any anAny, DomainManager[] val)
    {
        org.omg.CORBA.portable.OutputStream out = anAny.create_output_stream();
        write (out, val);
        org.omg.CORBA.portable.InputStream ss = out.create_input_stream();
        anAny.read_value(ss, type());
    }

    public static DomainManager[] extract (Any anAny)
    {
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
	    // A bound of 0 in create_sequence_tc marks the sequence as unbounded.
	    typeCode_ = 
                a_orb.create_alias_tc(
                    id(), "DomainManagerList",
	            a_orb.create_sequence_tc(0, DomainManagerHelper.type()));
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:omg.org/CORBA/DomainManagerList:1.0";
    }

    public static DomainManager[] read(
        org.omg.CORBA.portable.InputStream istream
        )
    {
        DomainManager[] v;
	// The count is read into a Java int, so a count above Integer.MAX_VALUE comes back negative
	// and the array allocation throws NegativeArraySizeException.
	int length = istream.read_ulong();
	v = new DomainManager[length];
	for( int i=0; i<length; i++ ) {
	    v[i] = DomainManagerHelper.read(istream);
	}
        return v;
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        DomainManager[] v
        )
    {
        int length = v.length;

        // The length prefix must come first because read sizes its array from it before reading
        // any element.
        ostream.write_ulong( length );

        for( int i=0; i<length; i++ ) {
           DomainManagerHelper.write( ostream, v[i] );
        }

    }

}
