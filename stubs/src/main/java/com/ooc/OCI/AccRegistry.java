// Stand-in for the com.ooc ORB: the OCI registry of a BOA's acceptors.
package com.ooc.OCI;

public interface AccRegistry
    extends org.omg.CORBA.Object
{
    void add_acceptor(Acceptor acceptor);

    Acceptor[] get_acceptors();
}
