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
    private boolean servers_initialized_;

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
     * Records that the servers were initialized. May be called more than once; the acceptors are
     * not touched here.
     */
    public synchronized void
    init_servers()
    {
        servers_initialized_ = true;
    }

    /**
     * Whether init_servers was called.
     */
    public synchronized boolean
    servers_initialized()
    {
        return servers_initialized_;
    }
}
