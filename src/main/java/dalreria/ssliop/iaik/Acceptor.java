/*
 * Accepts incoming SSL connections for the ORB transport layer and publishes this endpoint in
 * object references. The constructor binds a server socket through the accepting credentials' ssl_
 * helper, then writes the actual bound port back into those credentials. accept() blocks for a
 * client, forces the first stream access, wraps the socket in a Transport and runs the accept
 * callbacks held by info_. shutdown() wakes a blocked accept by connecting to its own port.
 * add_profile() picks the credentials bound to this port and adds an SSLIOP component to the IOR,
 * and is_local() matches IORs back to this endpoint.
 */
package dalreria.ssliop.iaik;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import dalreria.SecLev2.CurrentHelper;
import dalreria.corba.CredUtil;
import dalreria.corba.MinorInternal;
import dalreria.corba.MinorNoPermission;
import dalreria.sl2.Current;
import dalreria.util.Debug;
import dalreria.util.ListS;
import dalreria.util.Pred1;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;

public class Acceptor
    extends dalreria.corba.LocalObject
    implements com.ooc.OCI.Acceptor {

    int protocol_tag_;
    int profile_tag_;
    ServerSocket socket_;
    int iiop_port_;
    /**
     * Port the socket is actually bound to, read back from the socket rather than copied from the
     * constructor argument.
     */
    int ssl_port_;
    String host_;
    AcceptorInfo info_;
    Credentials accepting_credentials_;

/**
 * close() sets socket_ to null only on success, so an acceptor that was already closed is not
 * closed twice here.
 */
public void finalize() throws Throwable {
    if(socket_ != null)
        close();
    super.finalize();
}

public int tag () {
    return protocol_tag_;
}

public int handle () {
    throw new NO_IMPLEMENT();
}

/**
 * Detaching info_ first makes later host(), addr() and port() calls on it throw NO_RESOURCES;
 * close errors are swallowed, which leaves socket_ non-null.
 */
public void close () {
    info_._A_destroy();
    try {
        socket_.close();
        socket_ = null;
    } catch (IOException e) {
        // ignore
        ;
    }

}

/**
 * Opening and at once closing a client connection to our own SSL port gives a thread blocked in
 * accept() a connection, so it returns; only failure to resolve the local host is raised.
 */
public void shutdown () {
    try {
        InetAddress myaddr = InetAddress.getLocalHost();
        Socket newsock = accepting_credentials_.ssl_.createClientSocket(myaddr, ssl_port_);
        newsock.close(); // force a termination
    } catch (UnknownHostException e) {
        throw new COMM_FAILURE(e.toString(), 14, CompletionStatus.COMPLETED_NO);
    } catch (IOException e) {
        // ignore this one
    }
}

public void listen () {
}

public com.ooc.OCI.Transport accept () {
    Socket socket;
    try {
        // Blocks until a client connects; any I/O failure surfaces as COMM_FAILURE with nothing
        // left to clean up.
        socket = accepting_credentials_.ssl_.acceptServerSocket(socket_);
    } catch (IOException e) {
        throw new COMM_FAILURE(e.getMessage(), 11, CompletionStatus.COMPLETED_NO);
    }

    if (Debug.debug)
        Debug.println("SSL", "SSLIOP: New connection from "+socket.getInetAddress().getHostAddress()+":"+socket.getPort());
    
    try {
        socket.setTcpNoDelay(true);
    } catch (SocketException e) {
        // The accepted socket is closed before rethrowing so a failed setup does not leak it.
        try { socket.close(); } catch (IOException ex) { }
        throw new COMM_FAILURE(e.getMessage(), 6, CompletionStatus.COMPLETED_NO);
    }

    if (Debug.debug)
	   Debug.println("SSL", "SSLIOP: waiting for Handshake "+socket.getInetAddress().getHostAddress()+":"+socket.getPort());
    try {
	   // Asking for the input stream is the first use of the SSL socket; an IOException here is
	   // reported as a failed handshake (NO_PERMISSION) after closing the socket.
	   if (socket.getInputStream()==null)
	       socket.close();
    } catch (IOException e) {
    	try { socket.close(); } catch (IOException ex) { }
    	throw new NO_PERMISSION("SSLIOP: Bad SSL Handshake : "+ e, MinorNoPermission.Socket.value(), CompletionStatus.COMPLETED_NO);
    }
    
    if (Debug.debug)
    	Debug.println("SSL", "SSLIOP: creating transprot  "+socket.getInetAddress().getHostAddress()+":"+socket.getPort());

    Transport transport = new Transport(this, socket);
    com.ooc.OCI.TransportInfo transportInfo = transport.get_info();
    try {
        // If any accept callback rejects the connection with a SystemException, the transport is
        // closed before the exception is passed on, so no half-accepted connection stays open.
        info_._A_callAcceptCB(transportInfo);
    }
    catch(SystemException e) {
        transport.close();
        throw e;
    }
    return transport;
}

/**
 * CORBA system exceptions pass through unchanged; any other runtime exception becomes UNKNOWN
 * carrying its text.
 */
public void add_profile (byte[] object_key, org.omg.IOP.IORHolder ior) {
    try {
        _A_add_profile(object_key, ior);
    } catch (SystemException ex) { throw ex;
    } catch(RuntimeException ex) {
        throw new UNKNOWN("Other Exception : " + ex.toString());
    }
}

void _A_add_profile (byte[] object_key, org.omg.IOP.IORHolder ior) {

    Current current = (Current) CurrentHelper.narrow(SSLIOP.get_current());
    if (current == null) // shouldn't happen
        throw new INTERNAL(
            "SSLIOP_Acceptor.add_profiles: Could not find Current.",
            MinorInternal.SystemError.value(),
            CompletionStatus.COMPLETED_NO);

    // Use the credentials registered for this key, else the thread's, else Current's.
    org.omg.SecurityLevel2.Credentials[] aCoreCreds
        = current._A_get_accepting_credentials(object_key);
    // Fallback order when nothing is registered for the key: the current thread's credentials,
    // then Current's accepting credentials; whichever is chosen is stored for the key so later
    // calls reuse it.
    if (aCoreCreds == null) {
        aCoreCreds = current._A_get_creds_list_on_thread(Thread.currentThread());
        if (aCoreCreds == null)
            aCoreCreds = current.accepting_credentials();
        current._A_set_accepting_credentials(object_key, aCoreCreds);
    }

    aCoreCreds = filter_creds_with_port( aCoreCreds );
    
    if (Debug.debug) {
        Debug.println("SSL","SSLIOP_OCI_TopLevelAcceptor.add_profile: "
                    + "Using Credentials:");
        for (int i= 0; i < aCoreCreds.length; i++)
            CredUtil.dumpCredentials(aCoreCreds[i]);
    }
    // After filtering, two or more matches are an internal error; zero matches leave the IOR
    // unchanged.
    if( aCoreCreds.length > 1 )
        throw new INTERNAL("More than one SSL credential!",
                           MinorInternal.SystemError.value(),
                           CompletionStatus.COMPLETED_NO);
    if( aCoreCreds.length == 1 ) {
        org.omg.IOP.TaggedComponent component
            = dalreria.corba.IOPUtil.create_ssliop_tagged_component
            (aCoreCreds[0], ((Credentials)aCoreCreds[0]).port_);
        org.omg.IOP.TaggedComponent[] componentSeq = new org.omg.IOP.TaggedComponent[1];
        componentSeq[0] = component;
        
        dalreria.corba.IOPUtil.add_to_ssliop_profile (host_, object_key, componentSeq, ior.value);
    }
    if (Debug.debug) {
        Debug.println("SSL", "Resulting IOR is:");
        dalreria.corba.IOPUtil.dump_profiles (ior.value);
    }
    return;
}    

/**
 * Anything that is not this package's Credentials is dropped, as is any credential bound to
 * another port.
 */
private class PortFilterPred implements dalreria.util.Pred1 {
    public boolean pred(Object o) {
        // keep only credentials bound to this acceptor's SSL port
        if( o instanceof Credentials ) {
            return (((Credentials)o).port_ == ssl_port_);
        } else
            return false;
    }
}
Pred1 port_filter_pred = new PortFilterPred();
/**
 * Copies the surviving credentials into a new array of exactly their count; e.g. with ssl_port_
 * 4433 and inputs on ports 4433, 5000 and 4433, the result has two entries, which the caller then
 * rejects.
 */
private org.omg.SecurityLevel2.Credentials[] filter_creds_with_port(org.omg.SecurityLevel2.Credentials[] input) {
    dalreria.util.List input_list = ListS.arrayToList(input);
    dalreria.util.List output_list = input_list.filter( port_filter_pred );
    org.omg.SecurityLevel2.Credentials[] out = new org.omg.SecurityLevel2.Credentials[ output_list.length() ];
    output_list.fillArray(out);
    return out;
}
    
    /**
     * Local only when the IOR's SSLIOP host equals host_ as an exact string and its port equals
     * ssl_port_; otherwise an empty key means "not local".
     */
    public byte[] is_local(org.omg.IOP.IOR ior) {
        String remotehost = dalreria.corba.IOPUtil.get_ssliop_host(ior);
        if (remotehost != null && host_.equals(remotehost)
            && dalreria.corba.IOPUtil.get_ssliop_port(ior) == ssl_port_) {
            return dalreria.corba.IOPUtil.get_ssliop_object_key(ior);
        } else {
            return new byte[0];
        }
    }

    public com.ooc.OCI.AcceptorInfo get_info() {
        return info_;
    }
    
    public Acceptor (int protocol_tag, String host, int iiop_port, int ssl_port,
              Credentials accepting_credentials, int profile_tag) {
        protocol_tag_ = protocol_tag;
        profile_tag_ = profile_tag;
        host_ = host;
        iiop_port_ = iiop_port;
        info_ = new AcceptorInfo(this);
        accepting_credentials_ = accepting_credentials;
        try {
            // A failure to bind becomes COMM_FAILURE, so no Acceptor is returned without a socket.
            socket_ = accepting_credentials_.ssl_.createServerSocket(ssl_port);
            ssl_port_ = socket_.getLocalPort();
        } catch (IOException e) {
            throw new COMM_FAILURE(e.getMessage(), 5, CompletionStatus.COMPLETED_NO);
        }
        
        if (Debug.debug)
            Debug.println("SSL", "SSLIOP: Acceptor created on port "+ssl_port_);
        // Recording the bound port in the shared credentials is what lets filter_creds_with_port
        // later match these credentials to this acceptor.
        accepting_credentials_.port_ = ssl_port_;
    }
    
};
