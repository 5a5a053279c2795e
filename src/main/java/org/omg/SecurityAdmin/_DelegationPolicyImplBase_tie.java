/*
 * Lets any DelegationPolicyOperations object serve requests. Each override forwards to the
 * delegate field, which the _delegate methods read or replace.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.Policy;
import org.omg.Security.DelegationMode;

public class _DelegationPolicyImplBase_tie extends _DelegationPolicyImplBase {
	private DelegationPolicyOperations delegate_;

	public _DelegationPolicyImplBase_tie( DelegationPolicyOperations du ) {
		// No check is made here, so a delegate must be set before the first request.
		delegate_ = du;
	}

	public DelegationPolicyOperations _delegate() {
		return delegate_;
	}

	public void _delegate( DelegationPolicyOperations du ) {
		delegate_ = du;
	}

	public int policy_type()
	{
		return delegate_.policy_type();
	}

	public void set_delegation_mode( java.lang.String rep_id, DelegationMode dm )
	{
		delegate_.set_delegation_mode( rep_id, dm );
	}

	public DelegationMode get_delegation_mode( java.lang.String rep_id )
	{
		return delegate_.get_delegation_mode( rep_id );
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
