/*
 * Turns any DomainAccessPolicyOperations object into a servant. The inherited invoke decodes each
 * request and calls the overrides here, which pass every argument unchanged to the current
 * delegate. Where there is a return value, the overrides return the delegate's result. The
 * delegate lives in one field that the _delegate methods read or replace.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.Policy;
import org.omg.Security.DelegationState;
import org.omg.Security.ExtensibleFamily;
import org.omg.Security.Right;
import org.omg.Security.SecAttribute;

public class _DomainAccessPolicyImplBase_tie extends _DomainAccessPolicyImplBase {
	private DomainAccessPolicyOperations delegate_;

	public _DomainAccessPolicyImplBase_tie( DomainAccessPolicyOperations du ) {
		// Every override uses the delegate without a check, so it must be non-null before requests
		// arrive.
		delegate_ = du;
	}

	public DomainAccessPolicyOperations _delegate() {
		return delegate_;
	}

	public void _delegate( DomainAccessPolicyOperations du ) {
		// Later calls reach the new object, while a call already in progress keeps the delegate it
		// read.
		delegate_ = du;
	}

	public int policy_type()
	{
		return delegate_.policy_type();
	}

	public void grant_rights( SecAttribute domain_au, DelegationState ds, Right[] rights_au )
	{
		delegate_.grant_rights( domain_au, ds, rights_au );
	}

	public void revoke_rights( SecAttribute domain_au, DelegationState ds, Right[] rights_au )
	{
		delegate_.revoke_rights( domain_au, ds, rights_au );
	}

	public void replace_rights( SecAttribute domain_au, DelegationState ds, Right[] rights_au )
	{
		delegate_.replace_rights( domain_au, ds, rights_au );
	}

	public Right[] get_rights( SecAttribute domain_au, DelegationState ds, ExtensibleFamily rights_family )
	{
		return delegate_.get_rights( domain_au, ds, rights_family );
	}

	public Right[] get_all_rights( SecAttribute domain_au, DelegationState ds )
	{
		return delegate_.get_all_rights( domain_au, ds );
	}

	public Right[] get_effective_rights( SecAttribute[] privilege_au, ExtensibleFamily rights_family )
	{
		return delegate_.get_effective_rights( privilege_au, rights_family );
	}

	public Right[] get_all_effective_rights( SecAttribute[] privilege_au )
	{
		return delegate_.get_all_effective_rights( privilege_au );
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
