/*
 * Tie servant that forwards every SecureInvocationPolicy call, with its arguments and return value
 * unchanged, to a SecureInvocationPolicyOperations delegate. The skeleton's dispatch logic can
 * then serve an object that does not extend it, and the delegate can be swapped at runtime through
 * _delegate.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.Policy;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.RequiresSupports;

public class _SecureInvocationPolicyImplBase_tie extends _SecureInvocationPolicyImplBase
{

    /**
     * Given by the constructor and replaceable by the setter; each forwarding method calls through
     * it directly, so a null delegate makes every operation throw NullPointerException.
     */
    private SecureInvocationPolicyOperations delegate_;


    public _SecureInvocationPolicyImplBase_tie(SecureInvocationPolicyOperations delegate_)
    {
        this.delegate_ = delegate_;
    }


    public SecureInvocationPolicyOperations _delegate()
    {
        return delegate_;
    }


    public void _delegate(SecureInvocationPolicyOperations delegate_)
    {
        this.delegate_ = delegate_;
    }


    public int policy_type()
    {
        return delegate_.policy_type();
    }


    public void set_association_options(String object_id, RequiresSupports supports, CommunicationDirection direction, short options)
    {
        delegate_.set_association_options(object_id, supports, direction, options);
    }


    public short get_association_options(String object_id, RequiresSupports supports, CommunicationDirection direction)
    {
        return delegate_.get_association_options(object_id, supports, direction);
    }


    public Policy copy()
    {
        return delegate_.copy();
    }


    public void destroy()
    {
        delegate_.destroy();
    }

}
