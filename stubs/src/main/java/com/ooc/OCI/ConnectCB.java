// Stand-in for the com.ooc ORB: the OCI callback run when a connector has connected a transport.
package com.ooc.OCI;

public interface ConnectCB
    extends org.omg.CORBA.Object
{
    void connect_cb(TransportInfo info);
}
