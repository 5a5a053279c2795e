/*
 * Base for locally implemented CORBA objects that have no ORB delegate: every org.omg.CORBA.Object
 * operation is stubbed to throw. All of them throw BAD_OPERATION except _set_policy_override,
 * which throws NO_IMPLEMENT. Subclasses such as InteroperabilityPolicy override only what they
 * need and inherit these failures for the rest.
 */
package dalreria.corba;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DomainManager;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.ImplementationDef;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Policy;
import org.omg.CORBA.Request;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.portable.Delegate;

public abstract class LocalObject implements org.omg.CORBA.Object{
    /**
     * The delegate accessors are final, so no subclass can attach a delegate; both always throw.
     */
    public final Delegate _get_delegate() {
	throw new BAD_OPERATION();
    }
    public final  void _set_delegate(Delegate deleg) {
	throw new BAD_OPERATION();
    }
    public String[] _ids() {
	throw new BAD_OPERATION();
    }
    public ImplementationDef _get_implementation() {
	throw new BAD_OPERATION();
    }
    public InterfaceDef _get_interface() {
	throw new BAD_OPERATION();
    }
    /**
     * Reference counting, identity and hashing also throw, so callers cannot duplicate, release,
     * compare or hash a local object through the CORBA interface.
     */
    public org.omg.CORBA.Object _duplicate() {
	throw new BAD_OPERATION();
    }
    public void _release() {
	throw new BAD_OPERATION();
    }
    public boolean _is_a(String rep_id) {
	throw new BAD_OPERATION();
    }
    public boolean _is_equivalent(org.omg.CORBA.Object other) {
	throw new BAD_OPERATION();
    }
    public boolean _non_existent() {
	throw new BAD_OPERATION();
    }
    public int _hash(int i) {
	throw new BAD_OPERATION();
    }
    public Request _request(String s) {
	throw new BAD_OPERATION();
    }
    public Request _create_request(Context c, String s, NVList list,
				   NamedValue the_return) {
	throw new BAD_OPERATION();
    }
    public Request _create_request(Context c, String s, NVList the_args,
				   NamedValue result, ExceptionList excs,
				   ContextList cxs) {
	throw new BAD_OPERATION();
    }
    /**
     * Policy queries and overrides are unsupported; even _get_policy throws rather than returning
     * null.
     */
    public Policy _get_policy(int policy_type) {
	throw new BAD_OPERATION();
    }
    public Policy _get_effective_policy_override(int policy_type) {
	throw new BAD_OPERATION();
    }
    public org.omg.CORBA.Object _set_policy_overrides(Policy[] policies ,
						      SetOverrideType set_add) {
	throw new BAD_OPERATION();
    }
    public org.omg.CORBA.Object _set_policy_overrides(Policy[] policies, int set_add) {
	throw new BAD_OPERATION();
    }
    public Policy[] _get_policy_overrides(int
					  [] policy_types) {
	throw new BAD_OPERATION();
    }
    public boolean _validate_policies(Policy[] policies) {
	throw new BAD_OPERATION();
    }
    public DomainManager[] _get_domain_managers() {
	throw new BAD_OPERATION();
    }
    public org.omg.CORBA.Object _get_interface_def() {
	throw new BAD_OPERATION();
    }

    /**
     * The only final stub besides the delegate pair, and the only one throwing NO_IMPLEMENT
     * instead of BAD_OPERATION; it is separate from the two _set_policy_overrides overloads above.
     */
    public final org.omg.CORBA.Object _set_policy_override(Policy[] policies,
						      SetOverrideType set_add) {
	throw new NO_IMPLEMENT();
    }
}
