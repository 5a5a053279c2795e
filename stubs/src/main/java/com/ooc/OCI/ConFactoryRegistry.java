// Stand-in for the com.ooc ORB: the OCI registry of the ORB's connection factories.
package com.ooc.OCI;

public interface ConFactoryRegistry
    extends org.omg.CORBA.Object
{
    void add_factory(ConFactory factory);

    /**
     * The factory to use for the IOR, or null if none takes it.
     */
    ConFactory get_factory(org.omg.IOP.IOR ior);

    ConFactory get_factory_with_policies(org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies);

    ConFactory[] get_factories();

    boolean equivalent(org.omg.IOP.IOR ior1, org.omg.IOP.IOR ior2);

    int hash(org.omg.IOP.IOR ior, int maximum);
}
