// Stand-in for the com.ooc ORB: the delegate of an object reference, holding the reference's IOR.
package com.ooc.CORBA;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.IOP.IOR;

/**
 * There is no request engine behind it: the operations that would talk to the object throw
 * NO_IMPLEMENT, the others answer from the IOR.
 */
final class IORDelegate extends org.omg.CORBA.portable.Delegate
{
    private static final String OBJECT_ID = "IDL:omg.org/CORBA/Object:1.0";

    private final ORBSingleton orb_;
    private final IOR ior_;

    /**
     * The object reference handed out by string_to_object.
     */
    static final class Reference extends ObjectImpl
    {
        public String[]
        _ids()
        {
            IOR ior = ((IORDelegate)_get_delegate()).ior_;
            return new String[] { ior.type_id.length() != 0 ? ior.type_id : OBJECT_ID };
        }
    }

    IORDelegate(ORBSingleton orb, IOR ior)
    {
        orb_ = orb;
        ior_ = ior;
    }

    static org.omg.CORBA.Object
    make_reference(ORBSingleton orb, IOR ior)
    {
        Reference ref = new Reference();
        ref._set_delegate(new IORDelegate(orb, ior));
        return ref;
    }

    /**
     * The IOR of a reference made by this ORB, or null for any other object.
     */
    static IOR
    ior_of(org.omg.CORBA.Object obj)
    {
        if (!(obj instanceof ObjectImpl))
            return null;

        org.omg.CORBA.portable.Delegate d;
        try
        {
            d = ((ObjectImpl)obj)._get_delegate();
        }
        catch (org.omg.CORBA.BAD_OPERATION ex)
        {
            // a stub without a delegate
            return null;
        }
        return (d instanceof IORDelegate) ? ((IORDelegate)d).ior_ : null;
    }

    public org.omg.CORBA.Object
    get_interface_def(org.omg.CORBA.Object self)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Object
    duplicate(org.omg.CORBA.Object self)
    {
        return self;
    }

    public void
    release(org.omg.CORBA.Object self)
    {
    }

    /**
     * Answered from the IOR's type id and the stub's own ids.
     */
    public boolean
    is_a(org.omg.CORBA.Object self, String id)
    {
        if (id.equals(OBJECT_ID) || id.equals(ior_.type_id))
            return true;

        String[] ids = ((ObjectImpl)self)._ids();
        for (int i = 0; i < ids.length; i++)
            if (id.equals(ids[i]))
                return true;

        return false;
    }

    public boolean
    non_existent(org.omg.CORBA.Object self)
    {
        return false;
    }

    /**
     * Equivalent when both references carry the same IOR.
     */
    public boolean
    is_equivalent(org.omg.CORBA.Object self, org.omg.CORBA.Object other)
    {
        if (ior_of(other) == null)
            return false;

        return orb_.object_to_string(self).equals(orb_.object_to_string(other));
    }

    public int
    hash(org.omg.CORBA.Object self, int maximum)
    {
        int h = orb_.object_to_string(self).hashCode();
        return (int)((h & 0xffffffffL) % ((long)maximum + 1));
    }

    public org.omg.CORBA.Request
    request(org.omg.CORBA.Object self, String operation)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Request
    create_request(org.omg.CORBA.Object self, org.omg.CORBA.Context ctx, String operation,
                   org.omg.CORBA.NVList args, org.omg.CORBA.NamedValue result)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Request
    create_request(org.omg.CORBA.Object self, org.omg.CORBA.Context ctx, String operation,
                   org.omg.CORBA.NVList args, org.omg.CORBA.NamedValue result,
                   org.omg.CORBA.ExceptionList excepts, org.omg.CORBA.ContextList contexts)
    {
        throw new NO_IMPLEMENT();
    }

    public void
    releaseReply(org.omg.CORBA.Object self, org.omg.CORBA.portable.InputStream in)
    {
    }

    public org.omg.CORBA.ORB
    orb(org.omg.CORBA.Object self)
    {
        return orb_;
    }

    public String
    toString(org.omg.CORBA.Object self)
    {
        return orb_.object_to_string(self);
    }
}
