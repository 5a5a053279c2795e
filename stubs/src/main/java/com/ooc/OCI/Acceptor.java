// Stand-in for the com.ooc ORB: the OCI interface of a server endpoint that accepts transports.
package com.ooc.OCI;

public interface Acceptor
    extends org.omg.CORBA.Object
{
    int tag();

    int handle();

    void close();

    void shutdown();

    void listen();

    Transport accept();

    /**
     * Adds this acceptor's profile for object_key to the IOR in ior.
     */
    void add_profile(byte[] object_key, org.omg.IOP.IORHolder ior);

    /**
     * The object key if the IOR names an object behind this acceptor, otherwise null or empty.
     */
    byte[] is_local(org.omg.IOP.IOR ior);

    AcceptorInfo get_info();
}
