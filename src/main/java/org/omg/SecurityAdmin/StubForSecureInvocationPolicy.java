/*
 * Client-side proxy for a remote secure-invocation policy that sets and reads association option
 * bits for a given string, requires-or-supports choice and communication direction. Each method
 * follows the same Dynamic Invocation Interface sequence: create a named Request, add Anys in IDL
 * parameter order, set a return TypeCode for queries, invoke, and rethrow any exception found in
 * the request's environment before extracting a value.
 */
package org.omg.SecurityAdmin;

import org.omg.Security.CommunicationDirection;
import org.omg.Security.RequiresSupports;

public class StubForSecureInvocationPolicy
    extends  org.omg.CORBA.portable.ObjectImpl
    implements org.omg.SecurityAdmin.SecureInvocationPolicy
{

    static final String _ob_ids_[] = {
        "IDL:omg.org/SecurityAdmin/SecureInvocationPolicy:1.0",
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
        // The unsigned long policy type lands in an int, so values of 2^31 or more read as
        // negative.
        return _request.return_value().extract_ulong();
    }

    public void set_association_options(String arg0, RequiresSupports arg1, CommunicationDirection arg2, short arg3)
    {
        org.omg.CORBA.Request _request = this._request("set_association_options");
        _request.add_in_arg().insert_string(arg0);
        org.omg.Security.RequiresSupportsHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.CommunicationDirectionHelper.insert(_request.add_in_arg(), arg2);
        // The IDL unsigned short is carried in a Java short, so option sets above 32767 are passed
        // as negative values: 40000 is written as -25536 and keeps its bit pattern on the wire.
        _request.add_in_arg().insert_ushort(arg3);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public short get_association_options(String arg0, RequiresSupports arg1, CommunicationDirection arg2)
    {
        org.omg.CORBA.Request _request = this._request("get_association_options");
        _request.add_in_arg().insert_string(arg0);
        org.omg.Security.RequiresSupportsHelper.insert(_request.add_in_arg(), arg1);
        org.omg.Security.CommunicationDirectionHelper.insert(_request.add_in_arg(), arg2);
        // The result is typed with the association-options TypeCode, then read as an unsigned
        // short below.
        _request.set_return_type(org.omg.Security.AssociationOptionsHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        // As with the setter, option bits above 0x7FFF come back as a negative short; mask with
        // 0xFFFF to get the unsigned value.
        return _request.return_value().extract_ushort();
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
     * The stub needs a delegate attached before any call; otherwise _request throws BAD_OPERATION.
     */
    public StubForSecureInvocationPolicy()
    {
    }
}
