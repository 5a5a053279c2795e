// Stand-in for the com.ooc ORB: the OCI interface that opens a client transport to one target.
package com.ooc.OCI;

public interface Connector
    extends org.omg.CORBA.Object
{
    int tag();

    void close();

    Transport connect();

    Transport connect_timeout(int timeout);

    byte[] is_usable(org.omg.IOP.IOR ior);

    byte[] is_usable_with_policies(org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies);

    ConnectorInfo get_info();
}
