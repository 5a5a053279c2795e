// Stand-in for the com.ooc ORB: the OCI information object of an acceptor.
package com.ooc.OCI;

public interface AcceptorInfo
    extends org.omg.CORBA.Object
{
    int tag();

    void add_accept_cb(AcceptCB cb);

    void remove_accept_cb(AcceptCB cb);
}
