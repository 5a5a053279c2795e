// Stand-in for the com.ooc ORB: the BOA's acceptor registry, a list in registration order.
package com.ooc.CORBA;

import java.util.Vector;

import com.ooc.OCI.AccRegistry;
import com.ooc.OCI.Acceptor;

final class AccRegistryImpl extends LocalObject implements AccRegistry
{
    private final Vector acceptors_ = new Vector();

    public synchronized void
    add_acceptor(Acceptor acceptor)
    {
        acceptors_.addElement(acceptor);
    }

    public synchronized Acceptor[]
    get_acceptors()
    {
        Acceptor[] result = new Acceptor[acceptors_.size()];
        acceptors_.copyInto(result);
        return result;
    }
}
