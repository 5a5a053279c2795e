/*
 * Client-side proxy for a remote delegation-policy object using the CORBA Dynamic Invocation
 * Interface. Each call builds a named Request, adds in-arguments as Anys, sets a return TypeCode
 * when a value comes back, invokes, and rethrows any exception recorded in the request's
 * environment before reading the result.
 */
package org.omg.SecurityAdmin;

import org.omg.Security.DelegationMode;

public class StubForDelegationPolicy
    extends  org.omg.CORBA.portable.ObjectImpl
    implements org.omg.SecurityAdmin.DelegationPolicy
{

    static final String _ob_ids_[] = {
        "IDL:omg.org/SecurityAdmin/DelegationPolicy:1.0",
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
        // The unsigned long policy type lands in a signed int, so values of 2^31 or more appear
        // negative.
        return _request.return_value().extract_ulong();
    }

    public void set_delegation_mode(String arg0, DelegationMode arg1)
    {
        org.omg.CORBA.Request _request = this._request("set_delegation_mode");
        _request.add_in_arg().insert_string(arg0);
        // The delegation mode is an IDL enum marshalled through its helper, after the string,
        // matching the operation's parameter order.
        org.omg.Security.DelegationModeHelper.insert(_request.add_in_arg(), arg1);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public DelegationMode get_delegation_mode(String arg0)
    {
        org.omg.CORBA.Request _request = this._request("get_delegation_mode");
        _request.add_in_arg().insert_string(arg0);
        // Without this return TypeCode the reply could not be decoded into the DelegationMode
        // extracted below.
        _request.set_return_type(org.omg.Security.DelegationModeHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.Security.DelegationModeHelper.extract(_request.return_value());
    }

    public org.omg.CORBA.Policy copy()
    {
        org.omg.CORBA.Request _request = this._request("copy");
        _request.set_return_type(org.omg.CORBA.PolicyHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.CORBA.PolicyHelper.extract(_request.return_value());
    }

    public void destroy()
    {
        org.omg.CORBA.Request _request = this._request("destroy");
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    /**
     * A delegate must be set on this stub before any call, or _request throws BAD_OPERATION.
     */
    public StubForDelegationPolicy()
    {
    }
}
