/*
 * Answers address, port and origin queries for one Transport and keeps its close callbacks. The
 * address and port queries read the live socket through transport_ and throw NO_RESOURCES once
 * Transport.shutdown has called _A_destroy; connector_info and acceptor_info throw when the
 * transport came from the other side. Transport.shutdown calls _A_callCloseCB before _A_destroy.
 */
package dalreria.seciop.iiop;

import com.ooc.OCI.CloseCB;

import java.util.Vector;

import dalreria.OCI.Security.Orientation;
import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_RESOURCES;

/**
 * OCI TransportInfo interface implementation for the SECIOP-IIOP protocol.
 *
 * @see com.ooc.OCI.TransportInfo
 */


public class TransportInfo
    extends LocalObject
    implements com.ooc.OCI.TransportInfo
{
    
    public synchronized int tag()
    {
	if (transport_ == null) {
	    throw new NO_RESOURCES();
	}
	return transport_.tag();
    }
    
    public synchronized byte[] addr() 
    {
	if (transport_ == null) {
	    throw new NO_RESOURCES();
	}
	// Local side of the connection; remote_addr and remote_port give the peer's.
	return transport_.socket_.getLocalAddress().getAddress();
    }
    
    public synchronized short port() 
    {
	if (transport_ == null) {
	    throw new NO_RESOURCES();
	}
	int port = transport_.socket_.getLocalPort();
	// Same signed-short folding as the remote port: 50000 becomes 50000 - 65535 - 1 = -15536.
	if(port >= 32768)
	    return (short)(port - 65535 - 1);
	return (short)port;
    }
    
    public synchronized byte[] remote_addr() 
    {
	if (transport_ == null) {
	    throw new NO_RESOURCES();
	}
	return transport_.socket_.getInetAddress().getAddress();
    }
    
    public synchronized short remote_port() 
    {
	if (transport_ == null) {
	    throw new NO_RESOURCES();
	}
	int port = transport_.socket_.getPort();
	if(port >= 32768)
	    return (short)(port - 65535 - 1);
	return (short)port;
    }
    
    public synchronized com.ooc.OCI.ConnectorInfo connector_info() 
    {
	// Only one of connector_ and acceptor_ is set, depending on which constructor ran.
	if (connector_ == null) {
	    throw new NO_RESOURCES();
	}
	return connector_.get_info();
    }
    
    public synchronized com.ooc.OCI.AcceptorInfo acceptor_info() 
    {
	if (acceptor_ == null) {
	    throw new NO_RESOURCES();
	}
	return acceptor_.get_info();
    }
    
    public synchronized void add_close_cb(CloseCB cb)
    {
	// Identity match: a second add of the same callback is ignored; remove drops the first
	// identical entry and ignores unknown ones.
	int cnt = closeCBVec_.size();
	for(int i = 0; i < cnt; i++)
	    if(closeCBVec_.elementAt(i) == cb)
		return;
	closeCBVec_.addElement(cb);
    }
    
    public synchronized void remove_close_cb(CloseCB cb)
    {
	int cnt = closeCBVec_.size();
	for(int i = 0; i < cnt; i++)
	    if(closeCBVec_.elementAt(i) == cb) {
		closeCBVec_.removeElementAt(i);
		return;
	    }
    }
    
    // ------------------------------------------------------------------------
    // Private / Protected functions
    // ------------------------------------------------------------------------
    
    Orientation   orientation_;
    Connector     connector_;
    Acceptor      acceptor_;
    Transport     transport_;
    
    TransportInfo(Transport transport, Connector connector) 
    {
	transport_ = transport;
	connector_ = connector;
    }
    
    TransportInfo(Transport transport, Acceptor acceptor) 
    {
	transport_ = transport;
	acceptor_ = acceptor;
    }
    
    synchronized void _A_callCloseCB(com.ooc.OCI.TransportInfo info)
    {
	// The list is copied first, so a callback may remove itself.
	Vector callbacks = (Vector)closeCBVec_.clone();
	int cnt = callbacks.size();
	for(int i = 0; i < cnt; i++) {
	    ((CloseCB) callbacks.elementAt(i)).close_cb(info);
	}
    }
    
    synchronized void _A_destroy()
    {
	// Leaves connector_ and acceptor_ in place, so connector_info and acceptor_info keep working
	// after shutdown while the other queries throw.
	transport_ = null;
    }
    
    
    private Vector    closeCBVec_ = 
	new Vector();
    
}
