/*
 * Tie servant that forwards every MechanismUsePolicy operation, including policy_type, copy and
 * destroy, unchanged to a replaceable delegate. An implementation of MechanismUsePolicyOperations
 * can thus be served without extending the skeleton.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.Policy;

public class _MechanismUsePolicyImplBase_tie extends _MechanismUsePolicyImplBase
{

    /**
     * Set by the constructor and by the _delegate setter; every forwarding method dereferences it,
     * so a null delegate makes each call throw NullPointerException.
     */
    private MechanismUsePolicyOperations delegate_;


    public _MechanismUsePolicyImplBase_tie(MechanismUsePolicyOperations delegate_)
    {
        this.delegate_ = delegate_;
    }


    public MechanismUsePolicyOperations _delegate()
    {
        return delegate_;
    }


    public void _delegate(MechanismUsePolicyOperations delegate_)
    {
        this.delegate_ = delegate_;
    }


    public int policy_type()
    {
        return delegate_.policy_type();
    }


    public void set_mechanisms(String object_id, String[] mechs)
    {
        delegate_.set_mechanisms(object_id, mechs);
    }


    public String[] get_mechanisms(String object_id)
    {
        return delegate_.get_mechanisms(object_id);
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
