/*
 * Client-side proxy for a remote domain access policy, which grants, revokes, replaces and queries
 * rights keyed by a security attribute and a delegation state. Every method uses the CORBA Dynamic
 * Invocation Interface in the same way: build a Request for the named operation, add in-arguments
 * as Anys in IDL order, set the return TypeCode for queries, invoke synchronously, and rethrow any
 * exception the request's environment records. The three mutating calls send an identical argument
 * triple and differ only in the operation name, so that string alone decides the remote effect.
 */
package org.omg.SecurityAdmin;

import org.omg.Security.DelegationState;
import org.omg.Security.ExtensibleFamily;
import org.omg.Security.Right;
import org.omg.Security.SecAttribute;

public class StubForDomainAccessPolicy
    extends  org.omg.CORBA.portable.ObjectImpl
    implements org.omg.SecurityAdmin.DomainAccessPolicy
{

    /**
     * Three IDs, so the stub identifies as the domain access policy and also as its AccessPolicy
     * and Policy base interfaces.
     */
    static final String _ob_ids_[] = {
        "IDL:omg.org/SecurityAdmin/DomainAccessPolicy:1.0",
        "IDL:omg.org/SecurityAdmin/AccessPolicy:1.0",
        "IDL:omg.org/CORBA/Policy:1.0"
    };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public int policy_type()
    {
        org.omg.CORBA.Request _request = this._request("_get_policy_type");
        _request.set_return_type(org.omg.CORBA.PolicyTypeHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        // The unsigned long arrives in an int; values of 2^31 or more read as negative.
        return _request.return_value().extract_ulong();
    }

    public void grant_rights(SecAttribute arg0, DelegationState arg1, Right arg2[])
    {
        org.omg.CORBA.Request _request = this._request("grant_rights");
        // Argument order is attribute, delegation state, then rights list; the remote side reads
        // them positionally, so reordering these insertions corrupts the call.
        org.omg.Security.SecAttributeHelper.insert(_request.add_in_arg(), arg0);
        org.omg.Security.DelegationStateHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.RightsListHelper.insert(_request.add_in_arg(), arg2);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public void revoke_rights(SecAttribute arg0, DelegationState arg1, Right arg2[])
    {
        org.omg.CORBA.Request _request = this._request("revoke_rights");
        org.omg.Security.SecAttributeHelper.insert(_request.add_in_arg(), arg0);
        org.omg.Security.DelegationStateHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.RightsListHelper.insert(_request.add_in_arg(), arg2);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public void replace_rights(SecAttribute arg0, DelegationState arg1, Right arg2[])
    {
        // Same arguments as grant_rights and revoke_rights; only this operation name tells the
        // server to replace rather than add or remove.
        org.omg.CORBA.Request _request = this._request("replace_rights");
        org.omg.Security.SecAttributeHelper.insert(_request.add_in_arg(), arg0);
        org.omg.Security.DelegationStateHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.RightsListHelper.insert(_request.add_in_arg(), arg2);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public Right[] get_rights(SecAttribute arg0, DelegationState arg1, ExtensibleFamily arg2)
    {
        // Unlike the mutating calls, the third argument here is an extensible family rather than a
        // rights list, narrowing which rights are returned.
        org.omg.CORBA.Request _request = this._request("get_rights");
        org.omg.Security.SecAttributeHelper.insert(_request.add_in_arg(), arg0);
        org.omg.Security.DelegationStateHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.ExtensibleFamilyHelper.insert(_request.add_in_arg(), arg2);
        // Set before invoke so the reply decodes as a rights list for the extract that follows.
        _request.set_return_type(org.omg.Security.RightsListHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.Security.RightsListHelper.extract(_request.return_value());
    }

    public Right[] get_all_rights(SecAttribute arg0, DelegationState arg1)
    {
        // Same query as get_rights without the family argument.
        org.omg.CORBA.Request _request = this._request("get_all_rights");
        org.omg.Security.SecAttributeHelper.insert(_request.add_in_arg(), arg0);
        org.omg.Security.DelegationStateHelper.insert(_request.add_in_arg(), arg1);
        _request.set_return_type(org.omg.Security.RightsListHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.Security.RightsListHelper.extract(_request.return_value());
    }

    public Right[] get_effective_rights(SecAttribute arg0[], ExtensibleFamily arg1)
    {
        org.omg.CORBA.Request _request = this._request("get_effective_rights");
        // The whole attribute array is marshalled as one sequence argument, not as separate
        // arguments per attribute.
        org.omg.Security.AttributeListHelper.insert(_request.add_in_arg(), arg0);
        org.omg.Security.ExtensibleFamilyHelper.insert(_request.add_in_arg(), arg1);
        _request.set_return_type(org.omg.Security.RightsListHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.Security.RightsListHelper.extract(_request.return_value());
    }

    public Right[] get_all_effective_rights(SecAttribute arg0[])
    {
        org.omg.CORBA.Request _request = this._request("get_all_effective_rights");
        // Takes only the attribute sequence; no family argument is sent.
        org.omg.Security.AttributeListHelper.insert(_request.add_in_arg(), arg0);
        _request.set_return_type(org.omg.Security.RightsListHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.Security.RightsListHelper.extract(_request.return_value());
    }

    public org.omg.CORBA.Policy copy()
    {
        org.omg.CORBA.Request _request = this._request("copy");
        _request.set_return_type(org.omg.CORBA.PolicyHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        // The result is extracted as a generic Policy reference; a caller wanting the
        // domain-access interface must narrow it.
        return org.omg.CORBA.PolicyHelper.extract(_request.return_value());
    }

    public void destroy()
    {
        // No return type is set because destroy returns nothing; only the environment check
        // follows invoke.
        org.omg.CORBA.Request _request = this._request("destroy");
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    /**
     * The stub is unusable until a delegate is attached; _request otherwise throws BAD_OPERATION.
     */
    public StubForDomainAccessPolicy()
    {
    }
}
