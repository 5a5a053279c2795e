package dalreria.sl2;

/**
 * The policy manager of the security Current.  The base manager is
 * created per Current, and a copy of it is attached to each connection.
 */
public class CurrentPolicyManager extends dalreria.corba.LocalObject
  implements org.omg.CORBA.PolicyManager, Cloneable
{
  // The base manager should NOT throw any exceptions related to if the Thread
  // is the correct thread to access the manager.
  boolean isBasePolicyManager_ = false;
  Current current_;
  PolicyCurrent my_current_;
  /**
   * Copies can be used only on the thread whose PolicyCurrent returns them; my_current_ must be
   * set through connectCurrent first.
   */
  void validate_call() {
    if (isBasePolicyManager_)
      return;
    org.omg.CORBA.PolicyManager curpm = my_current_.get_policy_manager();
    if (!curpm.equals(this))
      throw new org.omg.CORBA.BAD_OPERATION
	("Policy Manager does not belong to this thread.\n" +
	 "Call current.policy_manager() to get correct one."); 
  }

  public org.omg.CORBA.Policy get_policy_override(int policy_type) {
    validate_call();
    return _A_get_policy_override(policy_type);
  }
  org.omg.CORBA.Policy _A_get_policy_override(int policy_type) {
    int size = policies_.size();
    for (int i=0; i<size; i++)
      if (((org.omg.CORBA.Policy) policies_.elementAt(i)).policy_type() == policy_type)
	return ((org.omg.CORBA.Policy) policies_.elementAt(i));
    // Unlike the list lookup below, a missing type raises INV_POLICY here.
    throw new org.omg.CORBA.INV_POLICY("Tag " + policy_type);
  }
  public org.omg.CORBA.Policy[] get_specific_policy_overrides(int[] list) {
    validate_call();
    return _A_get_specific_policy_overrides(list);
  }
  /**
   * Results follow the order of the request, then the stored order. For example, asking for {15,
   * 12} when [mech(12), qop(15)] is stored gives [qop, mech]. Types that are missing are skipped,
   * and a type asked for twice appears twice.
   */
  org.omg.CORBA.Policy[] _A_get_specific_policy_overrides(int[] list)
  {
    int size = policies_.size();
    int otsize = list.length;
    java.util.Vector cand = new java.util.Vector();
    for (int i=0; i<otsize; i++)
      for (int z=list[i], j=0; j<size; j++) {
	org.omg.CORBA.Policy pol = (org.omg.CORBA.Policy) policies_.elementAt(j);
	if (pol.policy_type() == z)
	  cand.addElement(pol);
      }
    return toArray(cand);
  }
  public org.omg.CORBA.Policy[] get_all_policy_overrides() {
    validate_call();
    return _A_get_all_policy_overrides();
  }
  public org.omg.CORBA.Policy[] _A_get_all_policy_overrides() {
    return toArray(policies_);
  }

  // Every policy type is currently allowed.
  private boolean allowable_policy(int t) {
    switch(t)
      {    
      case 13: // invocation credentials
      case 12: // mechanism
      case 15: // QOP
      case 38: // delegation directive
      case 39: // establish trust
	return true;
      default:
	return true;
      }
  }
  public void add_policy_overrides(org.omg.CORBA.Policy[] policies)
    throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies {
      validate_call();
      _A_add_policy_overrides(policies);
    }
  public void _A_add_policy_overrides(org.omg.CORBA.Policy[] policies)
    throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies
  {
    // Changes go into a clone that is assigned only at the end, so a null entry at any index
    // leaves policies_ unchanged.
    java.util.Vector tmp = (java.util.Vector) policies_.clone();
    int len = policies.length; 
    for (int i=0; i<len; i++) {
      org.omg.CORBA.Policy pol = policies[i];
      if (pol == null)
	throw new org.omg.CORBA.BAD_PARAM
	  ("Null policy in list, index " + i + ".");
      if (! allowable_policy( pol.policy_type() ))
	throw new org.omg.CORBA.INV_POLICY
	  ("Invalid Policy for Security Current: Tag " + pol.policy_type());
      int size = policies_.size();
      // Replace an existing override of the same type, otherwise append.
      int z;
      // The search runs over policies_ as it was before this call, so two policies of a type not
      // yet stored are both appended.
      for (z=0; z<size && ((org.omg.CORBA.Policy) policies_.elementAt(z)).policy_type() != pol.policy_type(); z++);
      if (z < size)
	tmp.setElementAt(policies[i], z);
      else
	tmp.addElement(policies[i]);
    }
    policies_ = tmp;
  }
  public void remove_policy_overrides(int[] list) {
    validate_call();
    // validate_call runs first, so a wrong-thread BAD_OPERATION is raised ahead of NO_IMPLEMENT.
    throw new org.omg.CORBA.NO_IMPLEMENT("Not allowed on Current Policy Manager"); 
  }
  public void replace_all_policy_overrides(org.omg.CORBA.Policy[] policies)
    throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies {
      validate_call();
      _A_replace_all_policy_overrides(policies);
    }
  public void _A_replace_all_policy_overrides(org.omg.CORBA.Policy[] policies)
    throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies
  {
    // The Current Policy Manager can have at most the following policies:
    // 	  *SecQOPPolicy
    // 	  *SecMechanismPolicy
    // 	  *SecInvocationCredentialsPolicy
    // 	  *SecDelegationDirectivePolicy
    // 	  *SecEstablishTrustPolicy
    // If any other policy is specified, BAD_PARAM is raised without any policies
    // being set. If more than one policy of the same type is specified,
    // BAD_PARAM is raised without any changes to the policies being made.
    java.util.Vector tmp = new java.util.Vector();
    boolean aQOP = false;
    boolean aMECH = false;
    boolean aINVK = false;
    boolean aDELG = false;
    boolean aESTA = false;
    // The accepted types match the commented cases of allowable_policy. Any failure leaves
    // policies_ as it was, because tmp is assigned only after the loop.
    for (int i=0; i<policies.length; i++)
      if (policies[i].policy_type() == 15) {
	if (aQOP) throw new org.omg.CORBA.BAD_PARAM("Duplicate QOP Policy");
	aQOP = true;
	tmp.addElement( (java.lang.Object) policies[i] );
      } else if (policies[i].policy_type() == 12) {
	if (aMECH) throw new org.omg.CORBA.BAD_PARAM("Duplicate Mechanism Policy");
	aMECH = true;
	tmp.addElement( (java.lang.Object) policies[i] );
      } else if (policies[i].policy_type() == 13) {
	if (aINVK) throw new org.omg.CORBA.BAD_PARAM("Duplicate Invoc Creds Policy");
	aINVK = true;
	tmp.addElement( (java.lang.Object) policies[i] );
      } else if (policies[i].policy_type() == 38) {
	if (aDELG) throw new org.omg.CORBA.BAD_PARAM("Duplicate Delegation Directive Policy");
	aDELG = true;
	tmp.addElement( (java.lang.Object) policies[i] );
      } else if (policies[i].policy_type() == 39) {
	if (aESTA) throw new org.omg.CORBA.BAD_PARAM("Duplicate Establish Trust Policy");
	aESTA = true;
	tmp.addElement( (java.lang.Object) policies[i] );
      } else 
	throw new org.omg.CORBA.BAD_PARAM();
    policies_ = tmp;
  }

  CurrentPolicyManager(Current parent_current_mgr)
  {
    current_ = parent_current_mgr;
    policies_ = new java.util.Vector();
    // The base manager skips the thread ownership check; copies do not.
    isBasePolicyManager_ = true;
  }

  CurrentPolicyManager _A_copy()
  {
    CurrentPolicyManager cpm = new CurrentPolicyManager(current_);
    cpm.isBasePolicyManager_ = false;
    // The vector is new, but the Policy objects in it are shared. my_current_ is not copied, so
    // connectCurrent must be called on the copy.
    cpm.policies_ = ((java.util.Vector) policies_.clone());
    return cpm;
  }

  void connectCurrent(PolicyCurrent pc) {
    my_current_ = pc;
  }
  
  /**
   * Removes the policy managers of the given transport from the
   * connected PolicyCurrent.
   */
  void disconnectCurrent(dalreria.OCI.Security.TransportInfo tinfo) {
    my_current_.remove_policy_managers(tinfo);
  }

  private org.omg.CORBA.Policy[] toArray(java.util.Vector v) {
	  org.omg.CORBA.Policy[] a = new org.omg.CORBA.Policy[v.size()];
	  v.copyInto(a);
	  return a;
  }

  /**
   * A collection of Policy overrides.
   */
  java.util.Vector policies_;
}
