// Stand-in for the com.ooc ORB: the Basic Object Adapter, holding the registry of acceptors.
package com.ooc.CORBA;

import com.ooc.OCI.AccRegistry;

/**
 * The BOA keeps the acceptors that start-up registers. It does no dispatching: whoever plays the
 * ORB's part calls listen, accept and add_profile on the registered acceptors.
 */
public class BOA extends org.omg.CORBA.BOA
{
    private final AccRegistry acc_registry_ = new AccRegistryImpl();

    BOA()
    {
    }

    /**
     * The one acceptor registry of this BOA.
     */
    public AccRegistry
    get_acc_registry()
    {
        return acc_registry_;
    }

    /**
     * May be called more than once. The acceptors are not touched here: whoever plays the ORB's
     * part listens and accepts on them.
     */
    public void
    init_servers()
    {
    }
}
