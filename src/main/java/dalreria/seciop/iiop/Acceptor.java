/*
 * Accepts TCP connections for the SECIOP protocol and wraps each accepted socket in a Transport.
 * The constructor binds the server socket at once, which is why listen has nothing to do. accept
 * blocks on that socket and then runs the accept callbacks registered on the shared AcceptorInfo.
 * shutdown wakes a blocked accept by connecting to the acceptor's own port, and close destroys the
 * info and releases the socket.
 */
package dalreria.seciop.iiop;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import dalreria.corba.LocalObject;
import dalreria.util.Debug;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;

public class Acceptor extends LocalObject
                      implements com.ooc.OCI.Acceptor {

  int protocol_tag_;
  String host_;
  int iiop_port_;
  AcceptorInfo info_;
  ServerSocket socket_;

  public int tag(){
    return protocol_tag_;
  }

  public int handle(){
    throw new NO_IMPLEMENT();
  }
  
  public void close(){
    info_._A_destroy();
    
    try{
      socket_.close();
      // Nulling the socket keeps finalize from closing it a second time.
      socket_ = null;
    }
    catch(IOException ie){
      ie = null;
    }
  }

  public void shutdown(){
    try{
      InetAddress address = InetAddress.getLocalHost();
      // Connecting to the acceptor's own port makes a thread blocked in accept return; an
      // IOException here is ignored.
      Socket sock = new Socket(address, iiop_port_);
      sock.close();
    }
    catch(UnknownHostException e){
      throw new COMM_FAILURE(e.toString(), 14,
			   CompletionStatus.COMPLETED_NO);
    }
    catch(IOException e){
    }
  }

  public void listen(){
    // do nothing
  }

  public com.ooc.OCI.Transport accept(){

    if (Debug.debug) Debug.println("SECIOP_IIOP", "SECIOP_IIOP: Accept called. ");
    Socket socket;
    com.ooc.OCI.TransportInfo tinfo=null;

    try {
      socket = socket_.accept();
    }
    catch (IOException ie) {
      throw new COMM_FAILURE(ie.getMessage(), 11,
			     CompletionStatus.COMPLETED_NO);
    }

    if (Debug.debug) {
      Debug.println("SECIOP_IIOP", "SECIOP_IIOP: New connection from "
		    +socket.getInetAddress().getHostAddress()
		    +":"+socket.getPort());
    }

    // disable Nagle's algorithm
    try {
      // If the option cannot be set, the socket is closed before COMM_FAILURE is raised so it does
      // not stay open.
      socket.setTcpNoDelay(true);
    }
    catch (SocketException se) {
      try { socket.close(); } catch (IOException ie) { }
      throw new COMM_FAILURE(se.getMessage(), 6,
			     CompletionStatus.COMPLETED_NO);
    }

      if(Debug.debug){
	Debug.println("SECIOP_IIOP", "SECIOP_IIOP: waiting for Handshake "
		      +socket.getInetAddress().getHostAddress()
		      +":"+socket.getPort());
      }

      // If the input stream cannot be obtained, the socket is closed and the failure is reported
      // as NO_PERMISSION.
      try{
	InputStream isock=socket.getInputStream();
	if(isock==null){
	  socket.close();
	}
      }
      catch(IOException e){
	try { socket.close(); } catch (IOException ie) { }
	throw new NO_PERMISSION();
      }

    // now create a connection

    if(Debug.debug)
      Debug.println("SECIOP_IIOP", "SECIOP_IIOP: creating transport  "+socket.getInetAddress().getHostAddress()+":"+socket.getPort());

    Transport new_trans = new Transport(this, socket);

    // this is the info from the transport
    tinfo = new_trans.get_info();

    // Call AcceptCBs

    try {
      // A SystemException from any callback closes the new transport and is rethrown, so a
      // rejected connection is never returned.
      info_._A_callAcceptCB(tinfo);
    }

    catch(SystemException ce) {
        // perform cleanup and rethrow exception
        new_trans.close();
        throw ce;
    }

    return new_trans;
  }

  public void add_profile(byte[] key, IORHolder output){
    throw new InternalError();
  }

  public byte[] is_local(IOR profile){
    String host = dalreria.corba.IOPUtil.get_seciop_host(profile);
    int port = dalreria.corba.IOPUtil.get_seciop_port(profile);
    
    // A profile matches only if its host string is equal and its port equals the actual bound
    // port. A non-matching profile yields an empty key, not null.
    if(host.equals(host_) && port == iiop_port_){
      return dalreria.corba.IOPUtil.get_seciop_object_key(profile);
    }
    else{
      return new byte[0];
    }
  }

  public com.ooc.OCI.AcceptorInfo get_info(){
    return info_;
  }




  public Acceptor(int tag, String host, int port){
    protocol_tag_ = tag;
    host_ = host;
    iiop_port_ = port;

    info_ = new AcceptorInfo(this);

    try{
      // With port 0 the system picks a free port. The real port is read back so that is_local and
      // shutdown use it.
      socket_ = new ServerSocket(iiop_port_);
      // set the port in case it's changed under us
      iiop_port_ = socket_.getLocalPort();
    }
    catch(IOException e){
      throw new COMM_FAILURE(e.getMessage(),
			     5,
			     CompletionStatus.COMPLETED_NO);
    }
    if(Debug.debug)
      Debug.println("SECIOP_IIOP","SECIOP_IIOP: Acceptor created on port "+iiop_port_);
  }
  
  public void finalize() throws Throwable {
    if(socket_ != null)
      close();
    super.finalize();
  }
}
