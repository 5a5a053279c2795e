/*
 * Turns any AuditPolicyOperations object into a servant. The inherited invoke decodes each request
 * and calls the overrides here, which forward the arguments unchanged to the current delegate and
 * return its result. The delegate can be read or replaced through the two _delegate methods.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.Policy;
import org.omg.Security.AuditCombinator;
import org.omg.Security.AuditEventType;
import org.omg.Security.SelectorValue;
import org.omg.SecurityLevel2.AuditChannel;

public class _AuditPolicyImplBase_tie extends _AuditPolicyImplBase {
	private AuditPolicyOperations delegate_;

	public _AuditPolicyImplBase_tie( AuditPolicyOperations du ) {
		// The delegate must be non-null before requests arrive, since every override uses it
		// without a check.
		delegate_ = du;
	}

	public AuditPolicyOperations _delegate() {
		return delegate_;
	}

	public void _delegate( AuditPolicyOperations du ) {
		// Calls made after the swap go to the new object; a call already running keeps the one it
		// read.
		delegate_ = du;
	}

	public int policy_type()
	{
		return delegate_.policy_type();
	}

	public void set_audit_selectors( java.lang.String rep_id, AuditEventType[] ad_type_list, SelectorValue[] sv_list, AuditCombinator ac )
	{
		delegate_.set_audit_selectors( rep_id, ad_type_list, sv_list, ac );
	}

	public void clear_audit_selectors( java.lang.String rep_id, AuditEventType[] ad_type_list )
	{
		delegate_.clear_audit_selectors( rep_id, ad_type_list );
	}

	public void replace_audit_selectors( java.lang.String rep_id, AuditEventType[] ad_type_list, SelectorValue[] sv_list, AuditCombinator ac )
	{
		delegate_.replace_audit_selectors( rep_id, ad_type_list, sv_list, ac );
	}

	public SelectorValue[] get_audit_selectors( java.lang.String rep_id, AuditEventType[] ad_type_list, SelectorValue[] sv_list, AuditCombinator ac )
	{
		return delegate_.get_audit_selectors( rep_id, ad_type_list, sv_list, ac );
	}

	public void set_audit_channel( AuditChannel ac )
	{
		delegate_.set_audit_channel( ac );
	}

	public Policy copy(  )
	{
		return delegate_.copy();
	}

	public void destroy(  )
	{
		delegate_.destroy();
	}

}
