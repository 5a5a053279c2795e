// Stand-in for the com.ooc ORB: the OCI interface that makes connectors for IORs.
package com.ooc.OCI;

public interface ConFactory
    extends org.omg.CORBA.Object
{
    int tag();

    Connector create(org.omg.IOP.IOR ior);

    Connector create_with_policies(org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies);

    boolean consider_with_policies(org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies);

    boolean equivalent(org.omg.IOP.IOR ior1, org.omg.IOP.IOR ior2);

    int hash(org.omg.IOP.IOR ior, int maximum);

    ConFactoryInfo get_info();
}
