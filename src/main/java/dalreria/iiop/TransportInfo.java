/*
 * Reports the tag, local and peer addresses, peer credentials and orientation of one IIOP
 * transport. It is built with either a connector (client side) or an acceptor (server side), and
 * its getters are synchronized on this object. Answers that come from the socket or credentials
 * are read through transport_, which _A_destroy clears, so those getters then throw NO_RESOURCES.
 * It also keeps a list of close callbacks that callers add and remove, and _A_callCloseCB invokes
 * them with a given info object.
 */
package dalreria.iiop;

import com.ooc.OCI.CloseCB;

import java.util.Vector;

import dalreria.OCI.Security.Orientation;
import dalreria.corba.LocalObject;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESOURCES;

public class TransportInfo extends LocalObject implements dalreria.OCI.Security.TransportInfo
{
	Orientation orientation_;
	Connector  connector_;
	Acceptor  acceptor_;
	Transport  transport_;
	/**
	 * Registered close callbacks in insertion order, guarded by this object's lock; add_close_cb
	 * keeps entries unique by identity.
	 */
	private Vector closeCBVec_ = new Vector();

	public synchronized int tag()
	{
		if (transport_ == null)
			throw new NO_RESOURCES();
		return transport_.tag();
	}

	public synchronized byte[] addr()
	{
		if (transport_ == null)
			throw new NO_RESOURCES();
		// Raw bytes of the local IP address: 4 for IPv4 or 16 for IPv6.
		byte[] fqdn = transport_.socket_.getLocalAddress().getAddress();
		return fqdn;
	}  // addr()

	// Ports above 0x7FFF are mapped onto negative short values
	public synchronized short port()
	{
		if (transport_ == null)
			throw new NO_RESOURCES();
		int p = transport_.socket_.getLocalPort();
	    // Subtracting 0xFFFF and then 1 subtracts 65536, so port 50000 becomes -15536, which has
	    // the same 16 bits as the unsigned value.
	    if (p >= 0x8000)
		    p = p - ( 0xFFFF) -1;
		return ((short)p);
	}

	public synchronized byte[] remote_addr()
	{
		if (transport_ == null)
			throw new NO_RESOURCES();
		byte[] fqdn = transport_.socket_.getInetAddress().getAddress();
		return fqdn;
	}

	public synchronized short remote_port()
	{
		if (transport_ == null)
			throw new NO_RESOURCES();
		int p = transport_.socket_.getPort();
	    // Same mapping as port(), so remote port 65535 becomes -1.
	    if (p >= 0x8000)
		    p = p - ( 0xFFFF) -1;
		return ((short)p);
	}

	public synchronized com.ooc.OCI.ConnectorInfo connector_info()
	{
		if (connector_ == null)
			throw new NO_RESOURCES();
		return connector_.get_info();
	}

	public synchronized com.ooc.OCI.AcceptorInfo acceptor_info()
	{
		if (acceptor_ == null)
			throw new NO_RESOURCES();
		return acceptor_.get_info();
	}

	public synchronized void add_close_cb(CloseCB notifier)
	{
		int  size = closeCBVec_.size();

		// Don't add the same one twice!
		for (int i=0; i<size; i++)
			if (closeCBVec_.elementAt(i) == notifier)
				return;
		closeCBVec_.addElement(notifier);
	}

	public synchronized void remove_close_cb(CloseCB notifier)
	{
		int  size = closeCBVec_.size();
		// Only the first identity match is removed, and a callback that was never registered is
		// ignored.
		for (int i=0; i<size; i++)
			if (closeCBVec_.elementAt(i) == notifier) {
				closeCBVec_.removeElementAt(i);
				return;
			}
	}

	/**
	 * The acceptor is checked first, so it decides when both are set, and INTERNAL is thrown when
	 * neither is.
	 */
	public Orientation orientation()
	{
		if (acceptor_ != null)
			return Orientation.Server;
		if (connector_ != null)
			return Orientation.Client;
		throw new INTERNAL();
	}

	public synchronized String mechanism()
	{
		return "IIOP";
	}

    // Return the credentials of the peer of this transport
	public synchronized org.omg.SecurityLevel2.Credentials peer_credentials()
	{
		if (transport_ == null)
			throw new NO_RESOURCES();
		return transport_.peer_credentials_;
	}

	TransportInfo(Transport transport, Connector connector)
	{
		transport_ = transport;
		connector_ = connector;
	}

	TransportInfo(Transport transport, Acceptor acceptor)
	{
		transport_ = transport;
		acceptor_  = acceptor;
	}

	synchronized void _A_callCloseCB(com.ooc.OCI.TransportInfo info)
	{
		// Callbacks run in insertion order while this object's lock is held. The list is copied
		// first, so a callback may remove itself.
		Vector callbacks = (Vector)closeCBVec_.clone();
		int size = callbacks.size();
		for (int i=0; i<size; i++)
			((CloseCB) callbacks.elementAt(i)).close_cb(info);
	}

	synchronized void _A_destroy()
	{
		// Afterwards tag, addr, port, the remote getters and peer_credentials throw NO_RESOURCES,
		// while connector_info and acceptor_info still answer.
		transport_ = null;
	}

}
