package dalreria.sl2;

/**
 * Delegation Directive Policy, of course.
 */
public class DelegationDirectivePolicy extends dalreria.corba.LocalObject
    implements org.omg.SecurityLevel2.DelegationDirectivePolicy
{
    private org.omg.Security.DelegationDirective directive_;
    /**
     * Checks for directive equality.
     */
    public boolean equals(Object o) {
	if (o instanceof DelegationDirectivePolicy) {
	    DelegationDirectivePolicy obj = (DelegationDirectivePolicy) o;
	    // Equality depends only on the directive's enum value, not on object identity.
	    if (obj.directive_.value() != directive_.value())
		return false;
	    return true;
	} else return false;
    }
    /**
     * Matches case 38 in CurrentPolicyManager, so the Current policy manager accepts this policy.
     */
    public int policy_type() { return 38; }
    public org.omg.CORBA.Policy copy() {
	// Callers that copy policies cannot copy this one.
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    /**
     * Doesn't do anything.
     */
    public void destroy() { }
    /**
     * Returns the delegation directive.
     */
    public org.omg.Security.DelegationDirective delegation_directive() { return directive_; }
    /**
     * The only constructor.
     * @param dir the delegation directive
     */
    public DelegationDirectivePolicy(org.omg.Security.DelegationDirective dir) {
	directive_ = dir;
    }
}
