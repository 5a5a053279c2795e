// Stand-in for the com.ooc ORB: the ORB's registry of connection factories.
package com.ooc.CORBA;

import java.util.Vector;

import com.ooc.OCI.ConFactory;
import com.ooc.OCI.ConFactoryRegistry;

import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

/**
 * The factory added last is asked first.
 */
final class ConFactoryRegistryImpl extends LocalObject implements ConFactoryRegistry
{
    private final Vector factories_ = new Vector();

    public synchronized void
    add_factory(ConFactory factory)
    {
        factories_.insertElementAt(factory, 0);
    }

    public ConFactory
    get_factory(IOR ior)
    {
        return get_factory_with_policies(ior, new Policy[0]);
    }

    /**
     * The first factory that will consider the IOR under the policies, or null.
     */
    public ConFactory
    get_factory_with_policies(IOR ior, Policy[] policies)
    {
        ConFactory[] factories = get_factories();
        for (int i = 0; i < factories.length; i++)
        {
            if (factories[i].consider_with_policies(ior, policies))
                return factories[i];
        }
        return null;
    }

    public synchronized ConFactory[]
    get_factories()
    {
        ConFactory[] result = new ConFactory[factories_.size()];
        factories_.copyInto(result);
        return result;
    }

    /**
     * True when one of the factories finds the two IORs equivalent.
     */
    public boolean
    equivalent(IOR ior1, IOR ior2)
    {
        ConFactory[] factories = get_factories();
        for (int i = 0; i < factories.length; i++)
        {
            if (factories[i].equivalent(ior1, ior2))
                return true;
        }
        return false;
    }

    /**
     * A hash of the IOR's type id and profiles, from 0 to maximum.
     */
    public int
    hash(IOR ior, int maximum)
    {
        int h = ior.type_id.hashCode();
        for (int i = 0; i < ior.profiles.length; i++)
            h = 31 * h + ior.profiles[i].tag * 17 +
                java.util.Arrays.hashCode(ior.profiles[i].profile_data);
        return (int)((h & 0xffffffffL) % ((long)maximum + 1));
    }
}
