/*
 * Client-side proxy for a remote mechanism-use policy that stores and returns mechanism name lists
 * keyed by a string. Each method uses the CORBA Dynamic Invocation Interface: create a named
 * Request, add in-arguments as Anys, set a return TypeCode for queries, invoke, and rethrow any
 * exception recorded in the environment before extracting the result.
 */
package org.omg.SecurityAdmin;

public class StubForMechanismUsePolicy
    extends  org.omg.CORBA.portable.ObjectImpl
    implements org.omg.SecurityAdmin.MechanismUsePolicy
{

    static final String _ob_ids_[] = {
        "IDL:omg.org/SecurityAdmin/MechanismUsePolicy:1.0",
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
        // The unsigned long policy type is held in an int, so values of 2^31 or more appear
        // negative.
        return _request.return_value().extract_ulong();
    }

    public void set_mechanisms(String arg0, String arg1[])
    {
        org.omg.CORBA.Request _request = this._request("set_mechanisms");
        _request.add_in_arg().insert_string(arg0);
        // The mechanism names travel as a single sequence argument through the helper, after the
        // key string.
        org.omg.Security.MechanismTypeListHelper.insert(_request.add_in_arg(), arg1);
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
    }

    public String[] get_mechanisms(String arg0)
    {
        org.omg.CORBA.Request _request = this._request("get_mechanisms");
        _request.add_in_arg().insert_string(arg0);
        // The return TypeCode must be set before invoke, or the reply could not be decoded into
        // the String array returned below.
        _request.set_return_type(org.omg.Security.MechanismTypeListHelper.type());
        _request.invoke();
        Exception _ex = _request.env().exception();
        if(_ex != null)
            throw (org.omg.CORBA.SystemException)_ex;
        return org.omg.Security.MechanismTypeListHelper.extract(_request.return_value());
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
     * A delegate must be attached before use; otherwise _request throws BAD_OPERATION.
     */
    public StubForMechanismUsePolicy()
    {
    }
}
