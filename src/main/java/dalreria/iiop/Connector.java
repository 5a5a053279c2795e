/*
 * Opens TCP connections to one host and port, whose address is resolved once at construction, and
 * wraps each new socket in a Transport after turning on TCP no-delay. connect blocks in the socket
 * constructor with no bound, while connect_timeout runs that constructor in a ConnectTimeout
 * helper thread and waits on it for a limited time, returning null if the time runs out. Both
 * paths pass the new transport's info to the ConnectorInfo, which runs the registered connect
 * callbacks; a SystemException from a callback closes the transport and is rethrown. is_usable
 * matches an IOR's IIOP host and port against this connector, and close detaches the ConnectorInfo
 * from it.
 */
package dalreria.iiop;

import com.ooc.OCI.ConnectCB;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import dalreria.corba.CredUtil;
import dalreria.corba.IOPUtil;
import dalreria.corba.LocalObject;
import dalreria.util.Debug;
import dalreria.util.Util;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.IOP.IOR;

/**************************************************************
 * IIOP protocol: Connector is an OCI level abstraction 
 * to connect an client to a server.
 ***************************************************************/
public class Connector
    extends LocalObject
    implements com.ooc.OCI.Connector
{
    /**
     * Holds a socket only while a connect call is turning it into a Transport, and is cleared once
     * the Transport has it, so close and finalize only ever close a socket no transport owns.
     */
    Socket socket_;
    String host_;
    int port_;
    int protocol_tag_;
    /**
     * Resolved in the constructor and read by both connect paths and by ConnectorInfo.remote_addr.
     */
    InetAddress address_;
    ConnectorInfo info_;
    IIOP_TransportFeatures features_;

    /**
     * Helper thread that opens the socket so the calling thread can stop waiting; finished_ and
     * timeout_ are shared with the waiter and only read or written while holding this thread
     * object's monitor.
     */
    private static class ConnectTimeout
        extends Thread
    {
	private Connector connector;
	private Socket so_;
	private IOException ex_;
	private boolean finished_;
	private boolean timeout_;
	
	public void
	run()
	{
	    // The socket is built outside the lock, so waitForConnect can time out while this call is
	    // still blocked.
	    try {
		so_ = new Socket( connector.address_, connector.port_ );
	    } catch( IOException ex ) {
		ex_ = ex;
	    }
	    synchronized( this ) {
		// The waiter has already given up and will never collect the socket, so a connection that
		// arrives late is closed and dropped.
		if( timeout_ ) {
		    try {
			if( so_ != null )
			    so_.close();
		    } catch( IOException ex ) {
		    }
		    so_ = null;
		} else {
		    finished_ = true;
		    notify();
		}
	    }
	}
	
	
	/**
	 * The timeout goes to Object.wait in milliseconds, where 0 means wait with no limit. Example:
	 * with 500 and a connect that takes 2 s, wait returns after 500 ms with finished_ false,
	 * timeout_ is set and null comes back; the thread later closes its socket.
	 */
	public synchronized Socket
	waitForConnect( int timeout )
	    throws IOException
	{
	    while( !finished_ ) {
		try {
		    wait( timeout );
		} catch( InterruptedException ex ) {
		    // An interrupt restarts the wait with the full timeout again.
		    continue;
		}
		// Any wakeup without finished_, whether timed out or spurious, is treated as a timeout.
		if( !finished_ ) {
		    timeout_ = true;
		    return null;
		}
	    }
	    // After completion the socket is returned, or else the IOException from the Socket
	    // constructor is rethrown.
	    if( so_ != null )
		return so_;
	    if( ex_ != null )
		throw ex_;
	    else
		throw new INTERNAL( "IIOP.connect_timeout" );
	}
	
	ConnectTimeout( Connector connector )
	{
	    this.connector = connector;
	    finished_ = false;
	    timeout_ = false;
	}
    }
    
    
    public void
    close()
    {
	// Runs _A_destroy before the socket is closed, so afterwards the ConnectorInfo accessors that
	// check for a detached connector throw NO_RESOURCES.
	info_._A_destroy();
        try {
            if( socket_ != null )
                socket_.close();
            socket_ = null;
        } catch( IOException e ) {
	}
    }


    public int 
    tag() 
    { 
        return protocol_tag_; 
    }


    public com.ooc.OCI.Transport
    connect_timeout( int timeout )
    {
	if( socket_ != null )
	    close();
	try {
	    if (Debug.debug("IIOP")){          
		Debug.println("IIOP.connect_timeout: "+ 
	                      "New connection to "+ address_.getHostAddress() + 
			      ":" + port_ ); 
	    }
	    ConnectTimeout ct = new ConnectTimeout( this );
	    ct.start();
	    socket_ = ct.waitForConnect( timeout );
	    if( socket_ == null ) {
		// A null result is how a timeout is reported to the caller; the helper's timeout_ flag is
		// what makes it discard any socket that arrives late.
		ct.interrupt();
		return null;
	    }
	} catch( IOException e ) {
	    // Uses the same minor code and completion status as connect does for a failed socket.
	    throw new COMM_FAILURE( e.toString(), 
                                    5, 
                                    CompletionStatus.COMPLETED_NO); 
	}
	
	try {                          // set no delay mode
	    socket_.setTcpNoDelay(true);
	} catch( SocketException e ) {
            try {
		socket_.close(); 
	    } catch( IOException g ) {
            }
	    throw new COMM_FAILURE( e.toString(),
                                    6,   
                                    CompletionStatus.COMPLETED_NO);
	}

	// may throw system exception
	Transport tr = new Transport( this, socket_ );
	// The Transport now owns the socket.
	socket_ = null;
	
	com.ooc.OCI.TransportInfo i = tr.get_info();
	
	// Callbacks run only after the transport exists, and a failing callback closes it so the
	// connection is not left open.
	try {
	    info_._A_callConnectCB( i );    
	} catch( SystemException ex ) {
	    tr.close();
            throw ex;
        }
	
	return tr;
    }
    
    /**
     * Connect to the specified host and port, returning a
     * Transport (connected socket) once the connection is made.
     */ 
    public com.ooc.OCI.Transport 
    connect() 
    {
	if (socket_ != null) 
	    close();

	if (Debug.debug) {
	    // Also logs the invocation credentials from the transport features.
	    Debug.println("IIOP",
			  "IIOP: New connection to "+
			  address_.getHostAddress()+":"+port_); 
	    Debug.println("IIOP",
			  "Using Credentials:");
	    Debug.println("IIOP",
			  CredUtil.toString( features_.invoc_credentials ));
	}
	try {
 	    // Blocks for as long as the platform's connect takes, unlike connect_timeout.
 	    socket_ = new Socket( address_, port_ );
	} catch( IOException e ) {
            throw new COMM_FAILURE (e.toString(), 
                                    5, 
                                    CompletionStatus.COMPLETED_NO);
        }
	 
	if (Debug.debug)
	    Debug.println( "IIOP", "IIOP: got socket "+socket_ );
    
        try {                          // set no delay mode
            socket_.setTcpNoDelay(true);
        } catch( SocketException e ) {
            try {
                socket_.close();
            } catch(IOException g) {
            }
            throw new COMM_FAILURE(e.getMessage(), 
                                   6,   
                                   CompletionStatus.COMPLETED_NO);
        }
	
	if (Debug.debug)
	    Debug.println("IIOP", "IIOP: waiting on " + socket_);
    
	try {
	    // getInputStream throws an IOException on a closed or unconnected socket, and that is
	    // reported as COMM_FAILURE.
	    if (socket_.getInputStream() == null) 
		socket_.close();
	} catch(IOException e) { 
            throw new COMM_FAILURE (e.getMessage(), 
                                    6,   
				    CompletionStatus.COMPLETED_NO);  
        }
        
	if (Debug.debug)
            Debug.println("IIOP", 
			  "IIOP: creating transport for  " + socket_);
        
	Transport tr = new Transport(this, socket_);
	socket_ = null;
        com.ooc.OCI.TransportInfo i = tr.get_info();
        
	try {
	    info_._A_callConnectCB( i );
	} catch( SystemException ex ) {
	    tr.close();
	    throw ex;
	}
	
	return tr;
    }

    
    /**
     * Returns the IOR's object key when its IIOP host equals host_ as a string and its port is
     * positive and equal to port_, and an empty array otherwise. Example: a connector for
     * "srv":2809 accepts an IOR for "srv":2809 but rejects "srv":0, and a numeric address for the
     * same machine fails the string comparison.
     */
    public byte[] 
    is_usable( IOR url ) 
    {
	String ref_host = IOPUtil.get_iiop_host( url );
	int ref_port = IOPUtil.get_iiop_port( url );
	
	if( ref_host != null  &&
	    ref_host.equals( host_ ) && 
	    ref_port > 0  && 
	    ref_port == port_ 
	) {
	    if (Debug.debug) {
		Debug.println( "IIOP", 
			       "IIOP.is_usable "+host_+":"+port_+ 
			       " - "+ref_host+":"+ref_port+
			       "   "+Util.toHexString( 
                                   IOPUtil.get_iiop_object_key(url) )+
			       " = "+ true );
	    }
	    return IOPUtil.get_iiop_object_key( url );
	} else {
	    if (Debug.debug) {
		Debug.println( "IIOP", "IIOP.is_usable "+host_+":"+port_+ 
			       " - "+ref_host+":"+ref_port+
			       "   "+Util.toHexString( 
                                   IOPUtil.get_iiop_object_key(url) )+
			       " = "+false );
	    }
	    return new byte[0];
	}
    }


    public byte[] 
    is_usable_with_policies( IOR url, Policy[] policies )
    {
        // The policies are ignored, so the result always matches is_usable.
        return is_usable( url );
    }


    public com.ooc.OCI.ConnectorInfo 
    get_info()
    { 
        return info_;
    }
    
    
    // -------------------------------------------------------------
    // constructor
    // -------------------------------------------------------------
    Connector( int protocol_tag, String host, int port, 
               IIOP_TransportFeatures features,
	       ConnectCB[] connect_cb ) 
    {
        // The host name is resolved eagerly; an unknown host throws COMM_FAILURE, so no Connector
        // is created.
        host_ = host;
        port_ = port;

        protocol_tag_ = protocol_tag;
	features_ = features;
        info_ = new ConnectorInfo( this, connect_cb );

        if (Debug.debug) { // trace
            Debug.println("IIOP", 
			  "Creating IIOP Connector for "+host_+
			  ":"+port_);
        }

        try {
            address_ = InetAddress.getByName(host_);
        } catch( UnknownHostException e ) {
            throw new COMM_FAILURE( e.toString(), 
                                    14, 
                                    CompletionStatus.COMPLETED_NO );
        }
    }


  
    /* -------------------------------------------------------------
     * destructor
     * ------------------------------------------------------------- */
    
    public void finalize() throws Throwable {
        // Calls close only when a socket is pending, and that close also detaches the
        // ConnectorInfo.
        if (socket_ != null) close(); 
        super.finalize();
    }     

}
