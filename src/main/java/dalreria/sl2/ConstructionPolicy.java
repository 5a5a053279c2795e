package dalreria.sl2;

/**
 * The ConstructionPolicy.
 */
public class ConstructionPolicy extends dalreria.corba.LocalObject
    implements dalreria.SecLev2.ConstructionPolicy {

    /**
     * Holds at least one credential once the constructor returns; creds_list() and creds() hand
     * out this same array.
     */
    private org.omg.SecurityLevel2.Credentials[] creds_list_;
    public void make_domain_manager(String domain_name,
				     boolean propagate_ind_to_dm)
    {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    /**
     * Checks List equality.
     */
    public boolean equals(Object o) {
	// Any implementation of the interface can compare equal, as long as its lists match element by
	// element in the same order.
	if (o instanceof dalreria.SecLev2.ConstructionPolicy) {
	    dalreria.SecLev2.ConstructionPolicy obj = (dalreria.SecLev2.ConstructionPolicy) o;
	    // So all we just do is check length and then do an
	    // equality check on each object in the list.
	    if (creds_list_.length != obj.creds_list().length)
		return false;
	    for (int i=0; i<creds_list_.length; i++) {
		if (! obj.creds_list()[i].equals(creds_list_[i]))
		    return false;
	    }
	    return true;
	} else return false;
    }

    /**
     * Really just some low return value < 2000.
     */
    public int policy_type() { return 1001; }
    /**
     * Creates a copy of the ConstructionPolicy.
     */
    public org.omg.CORBA.Policy copy() {
	// The clone is a new array, but it holds the same Credentials objects.
	return new ConstructionPolicy( creds_list_.clone() );
    }
    /**
     * Doesn't do anything.
     */
    public void destroy() { }

    /**
     * Returns the credentials list, unsafe!
     */
    public org.omg.SecurityLevel2.Credentials[] creds_list() { return creds_list_; }
    // Alias for creds_list().
    public org.omg.SecurityLevel2.Credentials[] creds() { return creds_list_; }

    /**
     * The only constructor.
     * @param creds the accepted_credentials
     * @throws BAD_PARAM when creds is null or zero-length.
     */
    public ConstructionPolicy(org.omg.SecurityLevel2.Credentials[] creds) {
	creds_list_ = creds;
	if (creds == null || creds.length <= 0)
	    throw new org.omg.CORBA.BAD_PARAM("Must have at least one credential");
    }

}
