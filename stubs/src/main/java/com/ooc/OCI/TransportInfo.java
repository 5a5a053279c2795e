// Stand-in for the com.ooc ORB: the OCI information object of a transport.
package com.ooc.OCI;

public interface TransportInfo
    extends org.omg.CORBA.Object
{
    int tag();

    /**
     * The connector that made a client transport.
     */
    ConnectorInfo connector_info();

    /**
     * The acceptor that accepted a server transport.
     */
    AcceptorInfo acceptor_info();

    void add_close_cb(CloseCB cb);

    void remove_close_cb(CloseCB cb);
}
