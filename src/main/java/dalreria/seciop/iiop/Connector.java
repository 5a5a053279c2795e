/*
 * Opens client TCP connections for the SECIOP-IIOP protocol and wraps each in a Transport.
 * is_usable checks an IOR's SECIOP host and port against this connector and returns the object
 * key, or an empty array if they differ. connect creates the socket directly, while
 * connect_timeout creates it on a ConnectTimeout thread and waits with a limit. Both then set TCP
 * no-delay, hand the socket to a new Transport and run the connect callbacks kept in the shared
 * ConnectorInfo.
 */
package dalreria.seciop.iiop;

import com.ooc.OCI.ConnectCB;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import dalreria.corba.LocalObject;
import dalreria.util.Util;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.IOP.IOR;

/**
 * OCI Connector interface implementation for the SECIOP-IIOP protocol.
 *
 * @see com.ooc.OCI.Connector
 */

public class Connector
    extends LocalObject
    implements com.ooc.OCI.Connector
{
    
    /**
     * Creates the socket on its own thread; this object's monitor decides whether the socket goes
     * to the waiting caller or, after a timeout, is closed by run.
     */
    private static class ConnectTimeout
	extends Thread
    {
	private Connector connector;
	private Socket    so_;
	private IOException ex_;
	private boolean   finished_;
	private boolean   timeout_;

	// ----------------------------------------------------------------------
	// Public functions
	// ----------------------------------------------------------------------

	public void run() {
	    // Connecting outside the monitor lets waitForConnect time out while the connect is still
	    // blocked.
	    try {
		so_ = new Socket(connector.address_, connector.port_);
	    } catch(IOException ex) { ex_ = ex; }
	    synchronized(this) {
		if(timeout_) {
		    // the caller gave up; drop a late connection
		    if(so_ != null) {
			try {
			    so_.close();
			} catch(IOException ex) {}
		    }
		    so_ = null;
		} else {
		    finished_ = true;
		    notify();
		}
	    }
	}

	/**
	 * Returns the socket, rethrows the connect failure, or sets timeout_ and returns null if run
	 * has not finished when the wait ends; a timeout of 0 makes Object.wait block until notify,
	 * and an interrupted wait is retried.
	 */
	public synchronized Socket waitForConnect(int timeout)
	    throws IOException
	{
	    while(!finished_) {
		try {
		    wait(timeout);
		} catch(InterruptedException ex) {
		    continue;
		}
		if(!finished_) {
		    timeout_ = true;
		    return null;
		}
	    }
	    if(so_ != null)
		return so_;
	    else if(ex_ != null)
		throw ex_;
	    throw new INTERNAL("IIOP.connect_timeout");
	}

	// ----------------------------------------------------------------------
	// Private / Protected functions
	// ----------------------------------------------------------------------

	ConnectTimeout(Connector connector)
	{
	    this.connector = connector;
	    finished_ = false;
	    timeout_ = false;
	}
    }
    
    // ------------------------------------------------------------------------
    // Public functions
    // ------------------------------------------------------------------------

    public void close()
    {
	// Detaching info_ makes its tag, remote_addr and remote_port throw NO_RESOURCES; only a socket
	// not yet handed to a Transport is closed here.
	info_._A_destroy();
	try {
	    if(socket_ != null)
		socket_.close();
	    socket_ = null;
	} catch(IOException ex) {}
    }

    public int tag()
    {
	return protocol_tag_;
    }

    /**
     * timeout is in milliseconds and goes to Object.wait, so 0 waits without limit; null means the
     * socket was not ready in time.
     */
    public com.ooc.OCI.Transport connect_timeout(int timeout)
    {
	if(socket_ != null) {
	    close();
	}
	try {
	    if (Debug.debug(Debug.SECIOP_IIOP)) {
		Debug.println("SECIOP_IIOP.connect_timeout: " +
			      "New connection to " + address_.getHostAddress() +
			      ":" + port_);
	    }
	    ConnectTimeout connect = new ConnectTimeout(this);
	    connect.start();
	    socket_ = connect.waitForConnect(timeout);
	    if(socket_ == null) {
		// The connecting thread is left to finish; if its socket still arrives, run() closes it
		// because timeout_ is set.
		connect.interrupt();
		return null;
	    }
	} catch (IOException ex) {
	    // Connect failures become COMM_FAILURE minor 5 with COMPLETED_NO, as nothing was sent.
	    throw new COMM_FAILURE
		(ex.toString(), 5,
		 CompletionStatus.COMPLETED_NO);
	}
	try {
	    socket_.setTcpNoDelay(true);
	} catch(SocketException ex) {
	    try {
		socket_.close();
	    } catch(IOException ex2) {}
	    throw new COMM_FAILURE
		(ex.toString(), 6,
		 CompletionStatus.COMPLETED_NO);
	}
	// Once the Transport owns the socket, socket_ is cleared so close and finalize here never
	// close a live connection.
	Transport transport = new Transport(this, socket_);
	socket_ = null;
	com.ooc.OCI.TransportInfo info = transport.get_info();
	try {
	    // If a callback throws, the transport is closed before the exception goes on, so no
	    // connection is returned that the callbacks did not all accept.
	    info_._A_callConnectCB(info);
	} catch(SystemException ex) {
	    transport.close();
	    throw ex;
	}
	return transport;
    }

    // we implement the protocol as specified by the
    // com.ooc.OCI.Connector interface.
    public com.ooc.OCI.Transport connect()
    {
	if(socket_ != null) {
	    close();
	}
	if (Debug.debug) {
	    Debug.println(Debug.SECIOP_IIOP,"SECIOP_IIOP: " +
			  "New connection to " + address_.getHostAddress() +
			  ":" + port_);
	}
	try {
	    socket_ = new Socket(address_, port_);
	} catch (IOException ex) {
	    throw new COMM_FAILURE
		(ex.toString(), 5,
		 CompletionStatus.COMPLETED_NO);
	} 
	if (Debug.debug) {
	    Debug.println(Debug.SECIOP_IIOP,"SECIOP_IIOP: " +
			  "got socket " + socket_);
	}
	// make sure the connection uses TCP No Delay
	try {
	    socket_.setTcpNoDelay(true);
	} catch (SocketException ex) {
	    try {
		socket_.close();
	    } catch (IOException ex2) {}
	    throw new COMM_FAILURE
		(ex.getMessage(),6, 
		 CompletionStatus.COMPLETED_NO);
	}
	if (Debug.debug) {
	    Debug.println(Debug.SECIOP_IIOP,"SECIOP_IIOP: " +
			  "waiting on " + socket_);
	}
	try {
	    // i am absolutely sure there is a better way to do this...
	    // this line ensures that we are able to open an InputStream
	    // from the socket we just obtained...
	    if(socket_.getInputStream() == null) socket_.close();
	} catch (IOException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(), 6,
		 CompletionStatus.COMPLETED_NO);
	}
	if (Debug.debug) {
	    Debug.println(Debug.SECIOP_IIOP,"SECIOP_IIOP: " +
			  "creating transport for  " + socket_);
	}
	// create the transport and return the new socket
	Transport transport = new Transport(this, socket_);
	socket_ = null;
	com.ooc.OCI.TransportInfo info = transport.get_info();
	try {
	    info_._A_callConnectCB(info);
	} catch(SystemException ex) {
	    transport.close();
	    throw ex;
	}
	return transport;
    }

    public byte[] is_usable(IOR ior)
    {		
	String host = IOPUtil.get_seciop_host(ior);
	int    port = IOPUtil.get_seciop_port(ior);
	if (Debug.debug) {
	    Debug.println(Debug.SECIOP_IIOP,"SECIOP_IIOP.is_usable " +
			  host_ + ":" + port_ + " - " 
                          + host  + ":" + port + "   "
                          + Util.toHexString(IOPUtil.get_seciop_object_key(ior)));
	}
	if(host == null || !host.equals(host_) || 
	    port <= 0   || port != port_) {
	    // An empty key tells the caller this connector cannot serve the IOR; a port of 0 or below
	    // never matches.
	    return new byte[0];
	}
	return IOPUtil.get_seciop_object_key(ior);
    }

    public byte[] is_usable_with_policies(IOR ior,Policy[] policies)
    {
	return is_usable(ior);
    }

    public com.ooc.OCI.ConnectorInfo get_info()
    {
	return info_;
    }
    
    // ------------------------------------------------------------------------
    // Private / Protected functions
    // ------------------------------------------------------------------------
    
    Socket        socket_;
    String        host_;
    int           port_;
    InetAddress   address_;
    ConnectorInfo info_;
    int           protocol_tag_;
    
    // we do not want a public constructor
    Connector(int tag, String host, int port, ConnectCB[] connectCB)
    {
	protocol_tag_ = tag;
	host_ = host;
	port_ = port;
	
	info_ = new ConnectorInfo(this, connectCB);
	
	if (Debug.debug) {
	    Debug.println(Debug.SECIOP_IIOP,"SECIOP_IIOP:" + 
			  "Creating IIOP Connector for " + host_ + ":" + port_);
	}
	
	try {
	    // Resolving here makes an unknown host fail at construction with COMM_FAILURE minor 14,
	    // and every connect reuses address_.
	    address_ = InetAddress.getByName(host_);
	    
	} catch (UnknownHostException ex) {
	    throw new COMM_FAILURE
		(ex.toString(),14,
		 CompletionStatus.COMPLETED_NO);
	}
    }
    
    public void finalize() throws Throwable
    {
	if (socket_ != null) {
	    close();
	}
	super.finalize();
    }
}
