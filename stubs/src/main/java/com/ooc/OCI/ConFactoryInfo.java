// Stand-in for the com.ooc ORB: the OCI information object of a connection factory.
package com.ooc.OCI;

public interface ConFactoryInfo
    extends org.omg.CORBA.Object
{
    int tag();

    void add_connect_cb(ConnectCB cb);

    void remove_connect_cb(ConnectCB cb);
}
