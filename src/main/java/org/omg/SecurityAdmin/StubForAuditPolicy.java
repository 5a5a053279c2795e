/*
 * Client-side proxy for a remote audit-policy object, built on the CORBA Dynamic Invocation
 * Interface. Every method follows the same sequence: create a Request named after the IDL
 * operation, add in-arguments as Anys, set the expected return TypeCode when the operation has a
 * result, invoke, then check the request's environment before extracting anything. The stub holds
 * no state of its own beyond the delegate that ObjectImpl keeps for the object reference.
 */
package org.omg.SecurityAdmin;

import org.omg.Security.AuditCombinator;
import org.omg.Security.AuditEventType;
import org.omg.Security.SelectorValue;
import org.omg.SecurityLevel2.AuditChannel;

public class StubForAuditPolicy
    extends  org.omg.CORBA.portable.ObjectImpl
    implements org.omg.SecurityAdmin.AuditPolicy
{

    /**
     * Repository IDs reported by _ids, listing the audit-policy interface first and then the base
     * Policy interface it extends.
     */
    static final String _ob_ids_[] = {
        "IDL:omg.org/SecurityAdmin/AuditPolicy:1.0",
        "IDL:omg.org/CORBA/Policy:1.0"
    };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public int policy_type()
    {
        // "_get_policy_type" is the CORBA wire name for reading the policy_type attribute, so this
        // fetches an attribute rather than calling an ordinary operation.
        org.omg.CORBA.Request _request = this._request("_get_policy_type");
        _request.set_return_type(org.omg.CORBA.PolicyTypeHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        // The IDL unsigned long is held in a Java int, so a type value of 2^31 or more reads as
        // negative here; masking with 0xFFFFFFFFL recovers it, e.g. -1 becomes 4294967295.
        return _request.return_value().extract_ulong();
    }

    public void set_audit_selectors(String arg0, AuditEventType arg1[], SelectorValue arg2[], AuditCombinator arg3)
    {
        org.omg.CORBA.Request _request = this._request("set_audit_selectors");
        // In-arguments are marshalled in the order add_in_arg is called, so these four insertions
        // must keep the IDL parameter order: string, event-type list, selector list, combinator.
        _request.add_in_arg().insert_string(arg0);
        org.omg.Security.AuditEventTypeListHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.SelectorValueListHelper.insert(_request.add_in_arg(), arg2);
        org.omg.Security.AuditCombinatorHelper.insert(_request.add_in_arg(), arg3);
        _request.invoke();
        // After invoke, the outcome is read from the request's environment; a non-null exception
        // is rethrown so the caller never continues past a failed call.
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public void clear_audit_selectors(String arg0, AuditEventType arg1[])
    {
        org.omg.CORBA.Request _request = this._request("clear_audit_selectors");
        _request.add_in_arg().insert_string(arg0);
        org.omg.Security.AuditEventTypeListHelper.insert(_request.add_in_arg(), arg1);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public void replace_audit_selectors(String arg0, AuditEventType arg1[], SelectorValue arg2[], AuditCombinator arg3)
    {
        org.omg.CORBA.Request _request = this._request("replace_audit_selectors");
        _request.add_in_arg().insert_string(arg0);
        org.omg.Security.AuditEventTypeListHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.SelectorValueListHelper.insert(_request.add_in_arg(), arg2);
        org.omg.Security.AuditCombinatorHelper.insert(_request.add_in_arg(), arg3);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public SelectorValue[] get_audit_selectors(String arg0, AuditEventType arg1[], SelectorValue arg2[], AuditCombinator arg3)
    {
        org.omg.CORBA.Request _request = this._request("get_audit_selectors");
        _request.add_in_arg().insert_string(arg0);
        org.omg.Security.AuditEventTypeListHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.SelectorValueListHelper.insert(_request.add_in_arg(), arg2);
        org.omg.Security.AuditCombinatorHelper.insert(_request.add_in_arg(), arg3);
        // The return TypeCode must be set before invoke so the reply's result can be decoded as a
        // selector list and then extracted by the same helper.
        _request.set_return_type(org.omg.Security.SelectorValueListHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.Security.SelectorValueListHelper.extract(_request.return_value());
    }

    public void set_audit_channel(AuditChannel arg0)
    {
        org.omg.CORBA.Request _request = this._request("set_audit_channel");
        org.omg.SecurityLevel2.AuditChannelHelper.insert(_request.add_in_arg(), arg0);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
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
     * Does nothing, so a delegate must be attached to the stub before any method runs; otherwise
     * _request fails with BAD_OPERATION.
     */
    public StubForAuditPolicy()
    {
    }
}
