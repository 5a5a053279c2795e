// Stand-in for the com.ooc ORB: the OCI information object of a connector.
package com.ooc.OCI;

public interface ConnectorInfo
    extends org.omg.CORBA.Object
{
    int tag();

    void add_connect_cb(ConnectCB cb);

    void remove_connect_cb(ConnectCB cb);
}
