// Stand-in for the com.ooc ORB: the OCI callback run when a transport is closed.
package com.ooc.OCI;

public interface CloseCB
    extends org.omg.CORBA.Object
{
    void close_cb(TransportInfo info);
}
