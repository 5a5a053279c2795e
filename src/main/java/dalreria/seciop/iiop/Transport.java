/*
 * Moves message bytes over one connected socket that came from a Connector or an Acceptor. Every
 * receive and send method first picks a socket timeout, then reads until the Buffer is full or
 * writes its remaining bytes in one go. A timeout leaves the Buffer position where the transfer
 * stopped instead of failing; other I/O errors become COMM_FAILURE, or false in the detect
 * variants. shutdown logs the peer when debugging, runs the close callbacks, detaches the
 * TransportInfo and closes the socket.
 */
package dalreria.seciop.iiop;

import com.ooc.OCI.Buffer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

import dalreria.corba.LocalObject;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * OCI Transport interface implementation for the SECIOP-IIOP protocol.
 *
 * @see com.ooc.OCI.Transport
 */

public class Transport
    extends LocalObject
    implements com.ooc.OCI.Transport
{
    
    public int tag()
    {
	return IOPUtil.SECIOP_PROFILE_TAG;
    }
    
    
    public int handle()
    {
	// i am not sure we need or can actually get such a thing...
	throw new NO_IMPLEMENT();
    }
    
    public int fragmentation()
    {
	// default value is NoFragmentation
	return 0;
    }
    
    /**
     * Does nothing once shutdown has cleared socket_.
     */
    public void close()
    {
	if (socket_ != null) {
	    shutdown(); // calls socket.close
	}
	// close transports immediately
    }
    
    // unsigned value of a byte
    private int convert(byte value)
    {
	// Signed byte to 0..255 for dotted output: -64 becomes 255 - 64 + 1 = 192.
	return (value < 0 ? (255 + (value) + 1) : value);
    }
    
    public void shutdown()
    {
        if (Debug.debug) {
	    if (acceptor_ != null) {
		String msg = "SECIOP_IIOP: Closing connection ";
		if (info_.acceptor_info() != null) {
		    msg += "from ";
		} else {
		    msg += "to ";
		}
		// Only the first four address bytes are printed.
		byte[] raddr = info_.remote_addr();
		msg = msg + convert(raddr[0]) + ".";
		msg = msg + convert(raddr[1]) + ".";
		msg = msg + convert(raddr[2]) + ".";
		msg = msg + convert(raddr[3]) + ":";
		int port = info_.remote_port();
		// remote_port is a signed short; -1 becomes 65535 - 1 + 1 = 65535.
		if (port < 0)
		    port = 65535 + port + 1;
		msg = msg + port;
		Debug.println(Debug.SECIOP_IIOP,msg);
	    }
	    if (connector_ != null) {
		String msg = "SECIOP_IIOP: Closing connection ";
		if (info_.connector_info() != null) {
		    msg += "from ";
		} else {
		    msg += "to ";
		}
		byte[] raddr = info_.remote_addr();
		msg = msg + convert(raddr[0]) + ".";
		msg = msg + convert(raddr[1]) + ".";
		msg = msg + convert(raddr[2]) + ".";
		msg = msg + convert(raddr[3]) + ":";
		int port = info_.remote_port();
		if (port < 0)
		    port = 65535 + port + 1;
		msg = msg + port;
		Debug.println(Debug.SECIOP_IIOP,msg);
	    }
	}
	// Close callbacks run before _A_destroy so they can still query addresses and ports, which
	// throw NO_RESOURCES afterwards.
	info_._A_callCloseCB(info_);
	info_._A_destroy();
	try {
	    socket_.close();
	    socket_ = null;
	} catch (IOException ex){};
    }
    
    public void receive(Buffer msg,boolean noBlocking)
    {
	try {
	    if(noBlocking){
		// noBlocking asks for a 0 timeout and blocking mode for 1 ms; soTimeout_ caches the last
		// value so setSoTimeout runs only on change.
		if(soTimeout_ != 0) {
		    soTimeout_ = 0;
		    socket_.setSoTimeout(soTimeout_);
		}
	    } else {
		if(soTimeout_ != 1) {
		    soTimeout_ = 1;
		    socket_.setSoTimeout(soTimeout_);
		}
	    }
	    // Reads until the Buffer is full; read returns -1 at end of stream, reported as
	    // COMM_FAILURE minor 3, and a timeout advances by the bytes already read and returns with
	    // the Buffer still short.
	    while (!msg.is_full()) {
		int received = socket_.getInputStream().read
		    (msg.data(),msg.pos(),msg.rest_length());
		if(received <= 0)
		    throw new COMM_FAILURE
			("",3, CompletionStatus.COMPLETED_MAYBE);
		msg.advance(received);
	    }
	} catch (InterruptedIOException ex) {
	    // assume that we time out
	    msg.advance(ex.bytesTransferred);
	} catch (IOException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(),1,
		 CompletionStatus.COMPLETED_MAYBE);
	} catch (NullPointerException ex) {
	    // A NullPointerException, as when shutdown has cleared socket_, is reported like an I/O
	    // failure.
	    throw new COMM_FAILURE
		(ex.getMessage(),1,
		 CompletionStatus.COMPLETED_MAYBE);
	}
    }
    
    /**
     * Same reads as receive, but end of stream or an I/O error yields false, while a full Buffer
     * or a timeout yields true.
     */
    public boolean receive_detect(Buffer msg,boolean noBlocking)
    {
	try{
	    if(noBlocking){
		if(soTimeout_ != 0) {
		    soTimeout_ = 0;
		    socket_.setSoTimeout(soTimeout_);
		}
	    } else {
		if(soTimeout_ != 1) {
		    soTimeout_ = 1;
		    socket_.setSoTimeout(soTimeout_);
		}
	    }
	    while (!msg.is_full()) {
		int received = socket_.getInputStream().read
		    (msg.data(),msg.pos(),msg.rest_length());
		if(received <= 0) {
		    return false;
		}
		msg.advance(received);
	    }
	    return true;
	} catch (InterruptedIOException ex) {
	    // assume that we time out
	    msg.advance(ex.bytesTransferred);
	    return true;
	} catch (IOException ex) { return false; // detected problem
	} catch (NullPointerException ex) { return false; // detected problem
	}
    }
    
    public void receive_timeout(Buffer msg,int timeout)
    {
	// A negative timeout is a caller error and raises InternalError rather than a CORBA exception.
	if (timeout < 0)
	    throw new InternalError();
	
	try {
	    // Both branches store timeout as the socket timeout in milliseconds, 0 included.
	    if(timeout == 0) {
		if(soTimeout_ != 0) {
		    soTimeout_ = 0;
		    socket_.setSoTimeout(soTimeout_);
		}
	    } else {
		if(soTimeout_ != timeout) {
		    soTimeout_ = timeout;
		    socket_.setSoTimeout(soTimeout_);
		}
	    }
	    while (!msg.is_full()) {
		int received = socket_.getInputStream().read
		    (msg.data(),msg.pos(),msg.rest_length());
		if(received <= 0)
		    throw new COMM_FAILURE
			("",3, CompletionStatus.COMPLETED_MAYBE);
		msg.advance(received);
	    }
	} catch (InterruptedIOException ex) {
	    // assume that we time out
	    msg.advance(ex.bytesTransferred);
	} catch (IOException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(),1,
		 CompletionStatus.COMPLETED_MAYBE);
	} catch (NullPointerException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(),1,
		 CompletionStatus.COMPLETED_MAYBE);
	}
    }
    
    public void send(Buffer msg,boolean noBlocking)
    {
	try{
	    if(noBlocking){
		if(soTimeout_ != 0) {
		    soTimeout_ = 0;
		    socket_.setSoTimeout(soTimeout_);
		}
	    } else {
		if(soTimeout_ != 1) {
		    soTimeout_ = 1;
		    socket_.setSoTimeout(soTimeout_);
		}
	    }
	    
	    OutputStream output = socket_.getOutputStream();
	    // One write of the remaining bytes; after flush the position moves to the end so the
	    // Buffer counts as sent.
	    output.write(msg.data(),msg.pos(),msg.rest_length());
	    output.flush();
	    msg.pos(msg.length());
	    
	} catch (InterruptedIOException ex) {
	    // assume that we time out
	    msg.advance(ex.bytesTransferred);
	} catch (IOException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(),2,
		 CompletionStatus.COMPLETED_MAYBE);
	} catch (NullPointerException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(),2,
		 CompletionStatus.COMPLETED_MAYBE);
	}
    }
    
    /**
     * Like send, but an IOException yields false instead of COMM_FAILURE; a timeout still returns
     * true after advancing by the bytes written.
     */
    public boolean send_detect(Buffer msg,boolean noBlocking)
    {
	try{
	    if(noBlocking){
		if(soTimeout_ != 0) {
		    soTimeout_ = 0;
		    socket_.setSoTimeout(soTimeout_);
		}
	    } else {
		if(soTimeout_ != 1) {
		    soTimeout_ = 1;
		    socket_.setSoTimeout(soTimeout_);
		}
	    }
	    
	    OutputStream output = socket_.getOutputStream();
	    output.write(msg.data(),msg.pos(),msg.rest_length());
	    output.flush();
	    msg.pos(msg.length());
	} catch (InterruptedIOException ex) {
	    // assume that we time out
	    msg.advance(ex.bytesTransferred);
	} catch (IOException ex) {
	    return false;
	}
	return true;
    }
    
    public void send_timeout(Buffer msg,int timeout)
    {
	if (timeout < 0)
	    throw new InternalError();
	
	try {
	    // 0 is raised to 1, unlike receive_timeout which keeps 0; 250 stays 250.
	    if(timeout < 1)
		timeout = 1;
            if(soTimeout_ != timeout) {
                soTimeout_ = timeout;
                socket_.setSoTimeout(soTimeout_);
            }
	    
	    OutputStream output = socket_.getOutputStream();
	    output.write(msg.data(),msg.pos(),msg.rest_length());
	    output.flush();
	    msg.pos(msg.length());
	    
	} catch (InterruptedIOException ex) {
	    // assume that we time out
	    msg.advance(ex.bytesTransferred);
	} catch (IOException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(),2,
		 CompletionStatus.COMPLETED_MAYBE);
	} catch (NullPointerException ex) {
	    throw new COMM_FAILURE
		(ex.getMessage(),2,
		 CompletionStatus.COMPLETED_MAYBE);
	}
    }
    
    public com.ooc.OCI.TransportInfo get_info()
    {
	return info_;
    }
    
    // ------------------------------------------------------------------------
    // Private / Protected functions
    // ------------------------------------------------------------------------
    Acceptor      acceptor_;
    Connector     connector_;
    Socket        socket_;
    /**
     * Last value given to setSoTimeout; it starts at 0, so a first request for 0 never calls
     * setSoTimeout.
     */
    int           soTimeout_;
    TransportInfo info_;
    int    protocol_tag_;
    
    // we do not want a public constructor
    Transport(Connector connector, Socket socket)
    {
	// The Connector clears its own reference after this, so this Transport owns the socket and
	// closes it in shutdown.
	socket_ = socket;
	connector_ = connector;
	protocol_tag_ = connector_.tag();
	info_ = new TransportInfo(this, connector);
    }
    
    Transport(Acceptor acceptor, Socket socket)
    {
	socket_ = socket;
	acceptor_ = acceptor;
	protocol_tag_ = acceptor_.tag();
	info_ = new TransportInfo(this, acceptor);
    }
    
    /**
     * Closing from finalize also runs the close callbacks.
     */
    public void finalize() throws Throwable
    {
	if (socket_ != null) {
	    close();
	}
	super.finalize();
    }
}
