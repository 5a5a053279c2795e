/*
 * Tie servant for the access-policy skeleton: it inherits the dynamic dispatch from the skeleton
 * and forwards each operation unchanged to a separate AccessPolicyOperations object, so an
 * implementation need not extend the skeleton itself.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.Policy;
import org.omg.Security.ExtensibleFamily;
import org.omg.Security.Right;
import org.omg.Security.SecAttribute;

public class _AccessPolicyImplBase_tie
    extends  _AccessPolicyImplBase
{

    /**
     * A null delegate is accepted here, but any forwarded call then throws NullPointerException.
     */
    public _AccessPolicyImplBase_tie(AccessPolicyOperations delegate)
    {
        delegate_ = delegate;
    }

    public AccessPolicyOperations _delegate()
    {
        return delegate_;
    }

    /**
     * Replacing the delegate redirects all later calls made through this servant.
     */
    public void _delegate(AccessPolicyOperations delegate)
    {
        delegate_ = delegate;
    }

    public int policy_type()
    {
        return delegate_.policy_type();
    }

    public Right[] get_effective_rights(SecAttribute as[], ExtensibleFamily extens_type)
    {
        return delegate_.get_effective_rights(as, extens_type);
    }

    public Right[] get_all_effective_rights(SecAttribute as[])
    {
        return delegate_.get_all_effective_rights(as);
    }

    public Policy copy()
    {
        return delegate_.copy();
    }

    public void destroy()
    {
        delegate_.destroy();
    }

    private AccessPolicyOperations delegate_;
}
