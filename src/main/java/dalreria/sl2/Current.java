/*
 * Implements the security Current. Policy override calls are forwarded to whatever manager
 * policy_current_ hands out, while the own credentials are kept in a list that is swapped under
 * own_creds_sync_. Accepting credentials come from one of two places: a ConstructionPolicy
 * override of type 1001, set by accepting_credentials(creds), or per-object entries in
 * obj_to_creds_ keyed by the hex form of an IIOP object key. Received and target credentials are
 * read from transport info that the vendor initializer returns. The constructor builds the base
 * CurrentPolicyManager and gives it to policy_current_, and a copy of it is attached to each
 * transport.
 */
package dalreria.sl2;

import java.util.Hashtable;

/**
 * The SecurityLevel2 Current.
 */
public class Current extends dalreria.corba.LocalObject
    implements org.omg.SecurityLevel2.Current, dalreria.SecLev2.Current {

    /**
     * Supplies the manager that every override method below acts on. It is created in the
     * constructor and initialised with the base manager.
     */
    PolicyCurrent policy_current_;
    /**
     * The base manager: it is the source of the per-connection copies, and
     * get_effective_policy_override reads it directly.
     */
    CurrentPolicyManager current_policy_manager_;
    // PrincipalAuthenticator is created once for each Current
    PrincipalAuthenticator principal_authenticator_;

    /**
     * An array of SecurityMechandOptions indicating the security
     * mechanisms supported, as reported by the vault.
     */
    public org.omg.Security.MechandOptions[] supported_mechanisms() { return vault_.get_supported_mechs(); }

    /**
     * Every override accessor and mutator below goes through this call, so they act on the manager
     * policy_current_ currently returns, not on current_policy_manager_.
     */
    public org.omg.CORBA.PolicyManager _A_policy_manager() {
	return policy_current_.get_policy_manager();
    }
    
    public org.omg.CORBA.Policy get_policy_override(int policy_type) {
	return _A_policy_manager().get_policy_override(policy_type);
    }
    public org.omg.CORBA.Policy[] get_specific_policy_overrides(int[] list) {
	return _A_policy_manager().get_specific_policy_overrides(list);
    }
    public org.omg.CORBA.Policy[] get_all_policy_overrides() {
	return _A_policy_manager().get_all_policy_overrides();
    }
    public void add_policy_overrides(org.omg.CORBA.Policy[] policies)
	throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies {
	    _A_policy_manager().add_policy_overrides( policies );
	}
    /**
     * Only the exact integer value of ADD_OVERRIDE adds. Any other integer, including one that is
     * not a valid SetOverrideType, replaces all overrides.
     */
    public void set_overrides(org.omg.CORBA.Policy[] policies, int set_add)
	throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies {
	if (set_add == org.omg.CORBA.SetOverrideType.ADD_OVERRIDE.value())
	    _A_policy_manager().add_policy_overrides( policies );
	else
	    _A_policy_manager().replace_all_policy_overrides( policies );
    }
    /**
     * The same rule as the integer form, but the enum is compared by reference.
     */
    public void set_overrides(org.omg.CORBA.Policy[] policies, org.omg.CORBA.SetOverrideType set_add)
	throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies {
	if (set_add == org.omg.CORBA.SetOverrideType.ADD_OVERRIDE)
	    _A_policy_manager().add_policy_overrides( policies );
	else
	    _A_policy_manager().replace_all_policy_overrides( policies );
    }
    public org.omg.CORBA.Policy[] get_overrides(int[] list) {
	return _A_policy_manager().get_specific_policy_overrides(list);
    }
    /**
     * Behaves the same as remove_policy_overrides; both pass the list to the manager unchanged.
     */
    public void remove_overrides(int[] list) {
	_A_policy_manager().remove_policy_overrides(list);
    }

    public void remove_policy_overrides(int[] list) {
	_A_policy_manager().remove_policy_overrides(list);
    }
    public void replace_all_policy_overrides(org.omg.CORBA.Policy[] policies)
	throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies {
	_A_policy_manager().replace_all_policy_overrides( policies );
    }

    public org.omg.SecurityLevel2.PrincipalAuthenticator principal_authenticator() { return principal_authenticator_; }

    /**
     * Returns the peer credentials of the current transport.
     * @throws BAD_OPERATION if there are no received credentials.
     * @see org.omg.SecurityLevel2.ReceivedCredentials
     * @see org.omg.SecurityLevel2.TargetCredentials
     */
    public org.omg.SecurityLevel2.ReceivedCredentials received_credentials() {
	// Uses the transport of the current call, whereas get_target_credentials asks for the
	// transport of a given object.
	dalreria.OCI.Security.TransportInfo tinfo =
	  vendor_initializer_.get_security_transport_info();
	if (tinfo == null)
	  throw new org.omg.CORBA.BAD_OPERATION("No Received Credentials.");
	// A null result here means transport info existed but could not be narrowed, so it is reported
	// as INTERNAL rather than BAD_OPERATION.
	dalreria.OCI.Security.TransportInfo tingfo = dalreria.OCI.Security.TransportInfoHelper.narrow(tinfo);
	if (tingfo == null)
	  throw new org.omg.CORBA.INTERNAL("Bad Transport Info: " + tinfo + " tingfo " + tingfo);
	// The peer credentials must be ReceivedCredentials, or the cast throws ClassCastException.
	return (org.omg.SecurityLevel2.ReceivedCredentials) tingfo.peer_credentials();
    }

    /** @label mutex_obj */
    Object own_creds_sync_ = new Object();
    /** @label own_creds */
    dalreria.util.List own_credentials_;
    /**
     * A fresh array is filled under the lock, so callers get a snapshot that later adds or removes
     * do not change.
     */
    public org.omg.SecurityLevel2.Credentials[] own_credentials() {
        synchronized (own_creds_sync_) {
	    org.omg.SecurityLevel2.Credentials[] creds =
		new org.omg.SecurityLevel2.Credentials[own_credentials_.length()];
	    own_credentials_.fillArray(creds);
	    return creds;
	}
    }

    /**
     * The read of own_credentials_ and the assignment of the new list must happen under the same
     * lock that own_credentials() and remove_own_credentials use. Without it, two concurrent adds
     * could lose one credential.
     */
    void _A_add_credentials(org.omg.SecurityLevel2.Credentials creds) {
        synchronized (own_creds_sync_) {
	    own_credentials_ = dalreria.util.ListS.cons(creds, own_credentials_);
	}
    }

    public void set_credentials(org.omg.Security.CredentialsType cred_type,
				org.omg.SecurityLevel2.Credentials creds,
				org.omg.Security.DelegationMode deleg_mode) {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }
    public void remove_own_credentials(org.omg.SecurityLevel2.Credentials creds) {
	synchronized (own_creds_sync_) {
	    // Checking membership first makes removing an unknown credential fail with BAD_PARAM
	    // instead of leaving the list silently unchanged.
	    if (!own_credentials_.elem(creds))
		throw new org.omg.CORBA.BAD_PARAM
		    ("Credentials are not found on own list.",
		     dalreria.corba.MinorInternal.BadEnumValue.value(),
		     org.omg.CORBA.CompletionStatus.COMPLETED_YES);
	    // The list is replaced by a filtered one that keeps the elements accepted by the isNotEqTo
	    // predicate built from creds.
	    own_credentials_ = own_credentials_.filter
		(new dalreria.util.isNotEqTo((Object) creds));
	}
    }

    public org.omg.SecurityLevel2.RequiredRights required_rights_object() {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public org.omg.SecurityLevel2.AccessDecision access_decision() {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public org.omg.SecurityLevel2.AuditDecision audit_decision() {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    /**
     * @see org.omg.Security.SecurityMechanismData
     */
  public org.omg.Security.SecurityMechanismData[] 
  get_security_mechanisms(org.omg.CORBA.Object forthon) {
    // Chop it up. ;)
    return dalreria.corba.IOPUtil.get_security_mechanisms
      (dalreria.corba.IOPUtil.string_to_ior( orb_.object_to_string(forthon) ));
  }

  /**
   * Asks the vendor initializer for the transport to forthon. A null result means no connection
   * exists.
   */
  public org.omg.SecurityLevel2.TargetCredentials
    get_target_credentials(org.omg.CORBA.Object forthon) {
	dalreria.OCI.Security.TransportInfo tinfo =
	  vendor_initializer_.get_security_transport_info(forthon);
	if (tinfo == null) {
	    // No transport; tell apart a local object from one without credentials.
	    org.omg.SecurityLevel2.Credentials[] creds = get_accepting_credentials(forthon);
	    // If forthon is not connected, get_accepting_credentials has already thrown BAD_PARAM, so
	    // these branches are reached only for connected objects.
	    if (creds != null && creds.length != 0) {
		// Accepting credentials exist, so the object is local.
		throw new org.omg.CORBA.BAD_PARAM("Object is local to capsule/process.",
						   dalreria.corba.MinorBadParam.ObjectIsLocal.value(),
						   org.omg.CORBA.CompletionStatus.COMPLETED_YES);
	    } else {
		// Also reached when no entry exists for the object key, because get_accepting_credentials
		// then returns null.
		throw new org.omg.CORBA.BAD_PARAM
		  ("No credentials exist for poosible local object.",
		   dalreria.corba.MinorBadParam.Credentials.value(),
		   org.omg.CORBA.CompletionStatus.COMPLETED_YES);
	    }
	}
	// The peer credentials must be TargetCredentials, or the cast throws ClassCastException.
	return (org.omg.SecurityLevel2.TargetCredentials) tinfo.peer_credentials();
    }

  public org.omg.SecurityLevel2.Credentials 
    get_credentials(org.omg.Security.CredentialsType cred_type) {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

  public org.omg.Security.SecAttribute[] 
    get_attributes(org.omg.Security.AttributeType[] attributes) {
	// The requested types are ignored; the attributes of the
	// received_creds are asked for with a null list.
        return received_credentials().get_attributes(null);
    }

    /**
     * Reads the base manager through get_effective_policy_override, not the manager from
     * _A_policy_manager that get_policy_override uses.
     */
    public org.omg.CORBA.Policy get_policy(int policy_type) {
      return get_effective_policy_override(policy_type);
    }

    /**
     * The base manager skips the thread-ownership check. An absent policy type comes back as
     * INV_POLICY.
     */
    public org.omg.CORBA.Policy get_effective_policy_override(int policy_type) {
      return current_policy_manager_.get_policy_override(policy_type);
    }

    /**
     * The copy gets its own clone of the override vector, so overrides added to the base
     * afterwards are not seen by connections already made.
     */
    public void _A_connect_policy_manager(dalreria.OCI.Security.TransportInfo tt) {
	// Each connection gets its own copy of the current policy manager.
	CurrentPolicyManager cpm = current_policy_manager_._A_copy();
	policy_current_.connect(tt, cpm);
    }

    /**
     * Undoes _A_connect_policy_manager for the same transport.
     */
    public void _A_remove_policy_managers(dalreria.OCI.Security.TransportInfo tt) {
	policy_current_.remove_policy_managers(tt);
    }

  /**
   * Ye-old normal constructor.
   */
  Current(org.omg.CORBA.ORB o,
	  org.omg.SecurityReplaceable.Vault v,
	  dalreria.corba.VendorInitializer vendor_init)
    {
	orb_ = o;
	vault_ = v;
	vendor_initializer_ = vendor_init;
	
	// After the ORB has been initialized, we can ask it for the
	// orb_policy_manager from it.
	try { orb_policy_manager_ = org.omg.CORBA.PolicyManagerHelper.narrow(o.resolve_initial_references("PolicyManager")); }
	catch (org.omg.CORBA.ORBPackage.InvalidName ignore) { orb_policy_manager_ = null; }
	// This manager is built with isBasePolicyManager_ set, so calls on it are never rejected for
	// coming from the wrong thread.
	current_policy_manager_ = new CurrentPolicyManager(this);
	principal_authenticator_ = new PrincipalAuthenticator(this);
	// Must come after the base manager exists, because init is given that manager.
	policy_current_ = new PolicyCurrent(vendor_init);
	policy_current_.init
	    (current_policy_manager_);

	// Starts with an empty list, so own_credentials() returns a zero-length array until
	// credentials are added.
	own_credentials_ = dalreria.util.ListS.list();
    }

    /**
     * Swaps the vault that supported_mechanisms() asks from then on.
     */
    public void _A_replaceVault(org.omg.SecurityReplaceable.Vault v) { vault_ = v; }
    public org.omg.SecurityReplaceable.Vault _A_Vault() { return vault_; }

    org.omg.CORBA.ORB orb_;
    /**
     * Null when the ORB has no "PolicyManager" initial reference.
     */
    org.omg.CORBA.PolicyManager orb_policy_manager_;
    org.omg.SecurityReplaceable.Vault vault_;
    private dalreria.corba.VendorInitializer vendor_initializer_;

    // True for Credentials that support some accepting options.
    private final static class HasAcceptingOptionsSupportedPredicate
	implements dalreria.util.Pred1
    {
	/**
	 * Only zero counts as no accepting options; any non-zero value passes.
	 */
	public boolean pred(Object o) {
	    org.omg.SecurityLevel2.Credentials creds = (org.omg.SecurityLevel2.Credentials) o;
	    if (creds.accepting_options_supported() == 0)
		return false;
	    return true;
	}
    }
    /**
     * One shared instance serves both the filter in accepting_credentials and the check in
     * check_for_no_accepting_options_supported.
     */
    private final static dalreria.util.Pred1 has_accepting_options_supported_predicate =
      new HasAcceptingOptionsSupportedPredicate();

    /**
     * The Accepting Credentials.  If a ConstructionPolicy override is set,
     * its credentials are used.  Otherwise the own credentials that
     * support accepting options are returned.
     */
    public org.omg.SecurityLevel2.Credentials[] accepting_credentials() {
	org.omg.SecurityLevel2.Credentials[] return_creds = null;
	// The Construction policy has at least one member.
	// get the policy
	ConstructionPolicy policy = null;
	try {
	    // 1001 is the policy_type of ConstructionPolicy. When no override of that type is set,
	    // INV_POLICY is caught and policy stays null.
	    policy = (ConstructionPolicy) get_policy_override(1001);
	} catch (org.omg.CORBA.INV_POLICY noc) {
	    // No ConstructionPolicy override; fall back to own credentials.
	}
	// Example: three own credentials with accepting options 0, 4 and 0 give a one-element array.
	if (policy == null && own_credentials_ != null)
	    {
		dalreria.util.List creds = own_credentials_.filter
		    (has_accepting_options_supported_predicate);
		return_creds = new org.omg.SecurityLevel2.Credentials[creds.length()];
		creds.fillArray(return_creds);
	    }
	else
	    {
		// A set override takes priority over own credentials. The override's own array is
		// returned, not a copy.
		return_creds = policy.creds_list();
	    }
	return return_creds;
    }

    private void check_for_no_accepting_options_supported
	(org.omg.SecurityLevel2.Credentials[] creds) {
	// An empty array passes this loop.
	for (int i=0; i<creds.length; i++) {
	    if (! has_accepting_options_supported_predicate.pred(creds[i]))
		{
		    throw new org.omg.CORBA.BAD_PARAM
			("Credentials " + creds[i].toString() + " " +
			 "does not have any accepting_options_supported.",
			 dalreria.corba.MinorBadParam.Credentials.value(),
			 org.omg.CORBA.CompletionStatus.COMPLETED_YES);
		}
	}
    }

    /**
     * Sets the accepting credentials as a ConstructionPolicy override.
     */
    public void accepting_credentials(org.omg.SecurityLevel2.Credentials[] creds) {
        // An empty array passes this check, but the ConstructionPolicy constructor then rejects it
        // with BAD_PARAM.
        check_for_no_accepting_options_supported(creds);
	org.omg.CORBA.Policy[] policies =
	    { (org.omg.CORBA.Policy) new ConstructionPolicy(creds) };
	try {
	    // This goes through _A_policy_manager(), the same path accepting_credentials() reads
	    // through get_policy_override.
	    add_policy_overrides(policies);
	    return;
	} catch(org.omg.CORBA.PolicyManagerPackage.InvalidPolicies e) {
	    // InvalidPolicies is not expected for type 1001, so it is turned into an Error rather than
	    // declared.
	    throw new InternalError
		("Error: SecConstructionPolicy.value should be a valid policy type.");
	}
    }

    /**
     * Keys are hex strings, not byte arrays, because a Hashtable compares arrays by identity;
     * equal object keys must map to the same entry.
     */
    private java.util.Hashtable obj_to_creds_ = new java.util.Hashtable();

    /**
     * Get Accepting Credentials keyed on this object's key.
     */
    public org.omg.SecurityLevel2.Credentials[] get_accepting_credentials(org.omg.CORBA.Object objref) {
	if (! object_is_connected(objref)) {
	    throw new org.omg.CORBA.BAD_PARAM(objref + " is not connected");
	      }
	// The object key is taken from the stringified IOR, so a non-IIOP reference throws there.
	return _A_get_accepting_credentials(get_object_key(objref));
    }
    private byte[] get_object_key(org.omg.CORBA.Object objref)
    {
	// If we are here, it will throw an exception if it's not an IIOP IOR or
	// cannnot reach down and get the Object key.
	return dalreria.corba.IOPUtil.get_iiop_object_key
	    (dalreria.corba.IOPUtil.string_to_ior( orb_.object_to_string(objref) ));
    }

    /** Useful for higher layers. */
    public org.omg.SecurityLevel2.Credentials[]
        _A_get_accepting_credentials(byte[] object_key) {
	// Uses the same hex conversion as _A_set_accepting_credentials so the two keys match.
	String st = dalreria.util.Util.toHexString(object_key);
	if (dalreria.util.Debug.debug)
	  dalreria.util.Debug.println(Debug.SL2, "Getting credlist keyed on " + st);
	// Returns null when no entry exists; get_target_credentials treats that as an object without
	// credentials.
	Object o = obj_to_creds_.get(st);
	if (o == null) {
	  if (dalreria.util.Debug.debug)
	    dalreria.util.Debug.println(Debug.SL2, "Not found!  Returning null!");
	  o = null;
	  return (org.omg.SecurityLevel2.Credentials[]) o;
	}
	if (dalreria.util.Debug.debug)
	  dalreria.util.Debug.println(Debug.SL2, "Found!");
	return (org.omg.SecurityLevel2.Credentials[]) o;
    }

    /**
     * Holds an entry only while set_accepting_credentials runs, keyed by the calling thread.
     */
    Hashtable thread_to_creds_ = new Hashtable();

    /**
     * Get creds registered for the given thread.
     */
    public org.omg.SecurityLevel2.Credentials[] _A_get_creds_list_on_thread(Thread t) {
	// Returns null for a thread outside that call.
	return (org.omg.SecurityLevel2.Credentials[]) thread_to_creds_.get(t);
    }

    /**
     * Upcasts to ObjectImpl so this can be used to check if objects are connected.
     */
    private static boolean object_is_connected(org.omg.CORBA.Object objref) {
	org.omg.CORBA.portable.ObjectImpl impl = null;
	// A reference that is not an ObjectImpl cannot be checked, so it is rejected with BAD_PARAM.
	try
	    { impl = (org.omg.CORBA.portable.ObjectImpl) objref; }
	catch (ClassCastException cce)
	    { throw new org.omg.CORBA.BAD_PARAM("org.omg.CORBA.Object is not a org.omg.CORBA.portable.ObjectImpl"); }
	try
	    // An unconnected object has no delegate.
	    { impl._get_delegate(); return true; }
	catch (org.omg.CORBA.BAD_OPERATION nc)
	    { return false; }
    }

    /**
     * Sets accepting credentials on THIS objectref.
     * @raises BAD_PARAM if the object is already connected.
     */
    public synchronized void set_accepting_credentials
	(org.omg.CORBA.Object objref,
	 org.omg.SecurityLevel2.Credentials[] creds) {
	// Credentials are validated before any state changes, so a bad array leaves no thread entry
	// behind.
	check_for_no_accepting_options_supported (creds);
	// This is the opposite of the get and release methods, which require the object to be
	// connected.
	if (object_is_connected(objref))
	    throw new org.omg.CORBA.BAD_PARAM(objref + " is connected already");
	// While the key is computed and stored, other code can read these credentials through
	// _A_get_creds_list_on_thread. The finally clause removes the entry even if get_object_key
	// throws.
	thread_to_creds_.put(Thread.currentThread(), creds);
	try {
	    _A_set_accepting_credentials(get_object_key(objref), creds);
	} finally {
	    thread_to_creds_.remove(Thread.currentThread());
	}
    }

    public synchronized void
      _A_set_accepting_credentials(byte[] key,
				   org.omg.SecurityLevel2.Credentials[] creds) {
    	String st = dalreria.util.Util.toHexString(key);
	// An existing entry is replaced.
	if (obj_to_creds_.get(st) != null)
	    obj_to_creds_.remove(st);
	if (dalreria.util.Debug.debug)
	  dalreria.util.Debug.println(Debug.SL2, "Adding credlist keyed on " + st);
	// Storing the same array again under an equal key overwrites the entry, so the last call wins.
	obj_to_creds_.put(st, creds);
    }
    /**
     * Releases previously set accepting credentials.
     * @raises BAD_PARAM if the object is not connected.
     */
    public void release_accepting_credentials(org.omg.CORBA.Object objref) {
	// Releasing a key that has no entry does nothing, since removing an absent key from a
	// Hashtable has no effect.
	if (! object_is_connected(objref))
	    throw new org.omg.CORBA.BAD_PARAM(objref + " is not connected");
      	String st = dalreria.util.Util.toHexString(get_object_key(objref));
	obj_to_creds_.remove(st);
    }
}
