/*
 * Listens for IIOP connections on a TCP server socket, turns each accepted socket into a
 * Transport, and writes this endpoint's host and port into object references. The constructor
 * binds the socket first; a requested port of 0 yields a system-chosen port, which is read back
 * into iiop_port_ and copied onto the accepting credentials so the port filter later matches them.
 * accept blocks for one connection, sets TCP_NODELAY, wraps the socket, then runs the accept
 * callbacks held by info_. add_profile picks credentials per object key through the SecLev2
 * Current, keeps those bound to this port, and adds or rewrites the IIOP profile. close first
 * detaches info_, then closes the socket.
 */
package dalreria.iiop;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import dalreria.SecLev2.CurrentHelper;
import dalreria.corba.CredUtil;
import dalreria.corba.LocalObject;
import dalreria.sl2.Current;
import dalreria.util.Debug;
import dalreria.util.List;
import dalreria.util.ListS;
import dalreria.util.Pred1;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.IIOP.ProfileBody_1_1;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;

public class Acceptor extends LocalObject implements com.ooc.OCI.Acceptor {
    /**
     * Host name written into new profiles and compared by exact string match in is_local.
     */
    String host_;
    /**
     * Holds the port actually bound after construction, not necessarily the one requested.
     */
    int iiop_port_;
    /**
     * Set to null by a successful close; finalize uses that to avoid closing twice.
     */
    ServerSocket socket_;
    Credentials accepting_credentials_;

    int protocol_tag_;
    int profile_tag_;
    AcceptorInfo info_;
    
    ////////////////////////////////////////////////////////////////////////////
    private class PortFilterPred implements Pred1 {
	/**
	 * Accepts only this package's Credentials whose port equals the enclosing acceptor's current
	 * iiop_port_; any other object, including other credential types, is rejected.
	 */
	public boolean  pred (Object arg)
	{
	    if (arg instanceof Credentials){
		if (((Credentials)arg).iiop_port_ != iiop_port_)
		    return false;
		return true;
	    }
	    return false;
        }
    }
    Pred1 port_filter_pred = new PortFilterPred ();


    //----------------------------------------------------------------------------
    // Start OCI Specified Operations
    //----------------------------------------------------------------------------
    public int tag(){
	return protocol_tag_;
    }

    public int handle(){
	// Always throws NO_IMPLEMENT.
	throw new NO_IMPLEMENT();
    }
    public void close(){
	// Detaching info_ first makes its host, addr and port queries throw NO_RESOURCES even if the
	// socket close then fails.
	info_._A_destroy();
	try{
	    socket_.close();
	    socket_ = null;
	}catch(IOException ex){}
    }
    public void shutdown(){
	try{
	    // Makes a throwaway connection to the local host on the listening port, so a thread
	    // blocked in accept returns with that connection; only an unresolvable local host is
	    // reported, as COMM_FAILURE minor 14.
	    InetAddress localhost = InetAddress.getLocalHost();
	    Socket socket = new Socket(localhost, iiop_port_);
	    socket.close();
	}catch (UnknownHostException ex){
	    throw new COMM_FAILURE(ex.toString(), 14, CompletionStatus.COMPLETED_NO);
	}catch(IOException ex){}
    }
    public void listen(){}

    public com.ooc.OCI.Transport accept(){
	Socket socket = null;
	if(Debug.debug)
	    Debug.println("IIOP", "IIOP: Accept called. ");

	Transport transport = null;
	try{
	    // Blocks until a client connects; a failure becomes COMM_FAILURE with minor code 11.
	    socket = socket_.accept();
	}catch (IOException ex){
	    throw new COMM_FAILURE(ex.getMessage(), 11, CompletionStatus.COMPLETED_NO);
	}
        if(Debug.debug)
	    Debug.println("IIOP", "IIOP: New connection from "+ socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
	
	try {
	    socket.setTcpNoDelay(true);
	}catch (SocketException ex){
	    // The socket is closed before rethrowing so a failed option setting does not leak the
	    // connection.
	    try { socket.close (); } catch (IOException e) {}
	    throw new COMM_FAILURE(ex.getMessage(), 6, CompletionStatus.COMPLETED_NO);
	}
	if(Debug.debug)
	    Debug.println("IIOP", "IIOP: waiting for Handshake " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());

	try {
	    if (socket.getInputStream () == null)
		socket.close ();
	}catch (IOException ex){
	    // An I/O error while fetching the input stream is reported as NO_PERMISSION after closing
	    // the socket.
	    try { socket.close (); } catch (IOException e) {}
	    throw new NO_PERMISSION ();
	}
	
	if(Debug.debug)
	    Debug.println("IIOP", "IIOP: creating transport  " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());

	transport= new Transport(this, socket);
        
	com.ooc.OCI.TransportInfo transport_info = transport.get_info();
	try{
	    // If any callback throws a SystemException, callbacks after it are not run, the new
	    // transport is closed and the exception reaches the caller.
	    info_._A_callAcceptCB(transport_info);
	}catch (SystemException ex){
	    transport.close();
	    throw ex;
	}
	return transport;
    }

    public void add_profile(byte[] object_key, IORHolder result){
        // Requires the IIOP Current to be a SecLev2 Current; otherwise a RuntimeException is
        // thrown.
        Current cur = (Current) CurrentHelper.narrow(IIOP.get_current());
	if(cur == null){
	    throw new RuntimeException("IIOP_Acceptor.add_profiles: Could not find SecLev2.");
	}

	org.omg.SecurityLevel2.Credentials[] creds = 
	    cur._A_get_accepting_credentials(object_key);
	
	// Credentials are chosen once per object key: a cached entry wins, else the current thread's
	// list, else the Current's default accepting credentials, and the choice is stored for that
	// key so later calls reuse it.
	if (creds == null){
	    org.omg.SecurityLevel2.Credentials[] thread_creds = cur._A_get_creds_list_on_thread(Thread.currentThread());
	    if (thread_creds == null){
		thread_creds = cur.accepting_credentials ();
	    }
	    creds = thread_creds;
	    cur._A_set_accepting_credentials (object_key, creds);
	}
	org.omg.SecurityLevel2.Credentials[] filtered_creds = 
	    filter_creds_with_port(creds);
	
	if(dalreria.util.Debug.debug) {
	    dalreria.util.Debug.println("IIOP", "IIOP_OCI_TopLevelAcceptor.add_profile: Using Credentials:");
	    for(int i = 0; i< filtered_creds.length; i++) {
		CredUtil.dumpCredentials(filtered_creds[i]);
	    }
	}
	// Zero matching credentials leaves the IOR unchanged; exactly one updates it; more than one
	// raises INTERNAL.
	if(filtered_creds.length == 0){
	    // Nothing needs be added
	}else if(filtered_creds.length == 1){
	    if ( ((Credentials)filtered_creds[0]).iiop_port_ != iiop_port_){
		throw new INTERNAL();
	    }
	    else if (dalreria.corba.IOPUtil.get_iiop_profile(result.value) != null){
		ProfileBody_1_1 profile_body = dalreria.corba.IOPUtil.get_iiop_body(result.value);
		profile_body.port = (short)iiop_port_;
		org.omg.IOP.TaggedProfile new_profile =	dalreria.corba.IOPUtil.create_iiop_profile(profile_body);
		dalreria.corba.IOPUtil.replace_profile(new_profile, result.value);
	    }
	    else{
		org.omg.IOP.TaggedProfile new_profile = dalreria.corba.IOPUtil.create_iiop_profile(host_, iiop_port_, object_key);
		dalreria.corba.IOPUtil.add_profile(new_profile, result.value);
	    }
	}else{
	    throw new INTERNAL();
	}
        if(Debug.debug){
	    Debug.println("IIOP", "Resulting IOR is:");
	    dalreria.corba.IOPUtil.dump_profiles(result.value);
	}
    }	
	
    
    private org.omg.SecurityLevel2.Credentials[] 
	filter_creds_with_port (org.omg.SecurityLevel2.Credentials[] creds)
    {
	// The result array is sized to the filtered count, so it is empty when no credential uses this
	// port.
	List res = ListS.arrayToList (creds).filter (port_filter_pred);
	org.omg.SecurityLevel2.Credentials[] res_array = 
	    new org.omg.SecurityLevel2.Credentials[res.length ()];
	res.fillArray (res_array);
	return (res_array);
    }

    public byte[] is_local(IOR ior){
        String host2 = dalreria.corba.IOPUtil.get_iiop_host(ior);
	int port2 = dalreria.corba.IOPUtil.get_iiop_port(ior);	
	// Returns an empty array unless the IIOP host equals host_ exactly and the port is positive
	// and equal to the bound port; for example an IOR with port 0 is never local.
	if (host2 == null || !host2.equals(host_) || port2 <= 0 || port2 != iiop_port_)
	    return new byte[0];
	else
	    return dalreria.corba.IOPUtil.get_iiop_object_key(ior);
    }

    public com.ooc.OCI.AcceptorInfo get_info(){
	return info_;
    }

    //----------------------------------------------------------------------------
    // End OCI Specified Operations
    //----------------------------------------------------------------------------
    public Acceptor(int protocol_tag, String host, int iiop_port, Credentials accepting_credentials) {
	host_ = host;
	iiop_port_ = iiop_port;
        protocol_tag_ = protocol_tag;
	info_ = new AcceptorInfo(this);
	accepting_credentials_ = accepting_credentials;
	try{
	    // Binding happens in the constructor, so a busy port fails here as COMM_FAILURE minor 5.
	    socket_ = new ServerSocket(iiop_port_);
	    iiop_port_ = socket_.getLocalPort ();
	}catch (IOException ex){
	    throw new COMM_FAILURE(ex.getMessage(), 5, CompletionStatus.COMPLETED_NO);
	}
        if(Debug.debug)
	    Debug.println("IIOP", "IIOP: Acceptor created on port " + iiop_port_);
		// Done after binding so the credentials carry the real port, for example the system-chosen
		// one when 0 was requested.
		accepting_credentials_.iiop_port_ = iiop_port_;
    }
    public void finalize() throws Throwable {
	// Only closes when close has not already cleared socket_.
	if (socket_ != null)
	    close ();
	super.finalize ();
    }
}
