// Stand-in for the com.ooc ORB: the stub PolicyHelper falls back to for a foreign Policy.
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * The operations are sent through the delegate the helper sets.
 */
public class StubForPolicy
    extends org.omg.CORBA.portable.ObjectImpl
    implements Policy
{
    private static final String[] ids_ =
    {
        "IDL:omg.org/CORBA/Policy:1.0"
    };

    public
    StubForPolicy()
    {
    }

    public String[]
    _ids()
    {
        return ids_;
    }

    public int
    policy_type()
    {
        InputStream in = null;
        try
        {
            in = _invoke(_request("_get_policy_type", true));
            return in.read_ulong();
        }
        catch (RemarshalException ex)
        {
            return policy_type();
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

    public Policy
    copy()
    {
        InputStream in = null;
        try
        {
            in = _invoke(_request("copy", true));
            return PolicyHelper.read(in);
        }
        catch (RemarshalException ex)
        {
            return copy();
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

    public void
    destroy()
    {
        InputStream in = null;
        try
        {
            in = _invoke(_request("destroy", true));
        }
        catch (RemarshalException ex)
        {
            destroy();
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
