// Stand-in for the com.ooc ORB: the stub DomainManagerHelper falls back to.
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * The operation is sent through the delegate the helper sets.
 */
public class StubForDomainManager
    extends org.omg.CORBA.portable.ObjectImpl
    implements DomainManager
{
    private static final String[] ids_ =
    {
        "IDL:omg.org/CORBA/DomainManager:1.0"
    };

    public
    StubForDomainManager()
    {
    }

    public String[]
    _ids()
    {
        return ids_;
    }

    public Policy
    get_domain_policy(int policy_type)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("get_domain_policy", true);
            out.write_ulong(policy_type);
            in = _invoke(out);
            return PolicyHelper.read(in);
        }
        catch (RemarshalException ex)
        {
            return get_domain_policy(policy_type);
        }
        catch (ApplicationException ex)
        {
            throw new UNKNOWN(ex.getId());
        }
        finally
        {
            _releaseReply(in);
        }
    }
}
