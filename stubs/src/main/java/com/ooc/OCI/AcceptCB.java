// Stand-in for the com.ooc ORB: the OCI callback run when an acceptor has accepted a transport.
package com.ooc.OCI;

public interface AcceptCB
    extends org.omg.CORBA.Object
{
    void accept_cb(TransportInfo info);
}
