/*
 * Presents a SECIOP security context as an OCI Transport whose byte stream is a local pipe. Bytes
 * passed to send go to the context protocol processor, which applies qop_. Incoming bytes are put
 * into the pipe through write and read back out by the receive methods. Each instance is bound
 * once, in a constructor, to either a client connector or a server acceptor and to the carrier
 * transport. connectCPP must run before send, since it supplies the processor and, on the server
 * side, the QOP. After close, both receive methods throw InternalError.
 */
package dalreria.seciop;

import com.ooc.OCI.Buffer;
import com.ooc.OCI.Transport;
import com.ooc.OCI.TransportInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import dalreria.corba.AttrDef;
import dalreria.corba.CDRBuffer;
import dalreria.corba.CredUtil;
import dalreria.corba.LocalObject;
import dalreria.util.Debug;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.ReceivedCredentials;

public
class SECIOP_OCI_Transport
    extends LocalObject
    implements Transport
{

    public int tag() {return protocol_tag_;};

    /**
     * There is no descriptor to return, because input comes from an in-memory pipe rather than a
     * socket.
     */
    public int handle() { throw new NO_IMPLEMENT();}

    public int fragmentation() {return 0;};

    public void close(){


	// Close callbacks are handed the info before it is destroyed.
	info_._A_callCloseCB(info_);

	info_._A_destroy();

	// With the streams nulled, later receive calls fail with InternalError, and _A_closed reports
	// true.
	in_ = null;
	out_ = null;

	closed = true;
    }

    public void shutdown() {};

    /**
     * Reads from the pipe into the buffer starting at its current position. A blocking call reads
     * at least once and then loops until the buffer is full. End of stream, which PipedInputStream
     * signals with -1 once the writer is closed and the pipe drained, raises COMM_FAILURE. A
     * non-blocking call with nothing available returns without advancing. If fewer bytes are
     * available than the buffer still needs, it reads what is there and returns.
     */
    public void receive(Buffer buffer, boolean block) {
        if (in_ == null) throw new InternalError();

		try{

			if(block){

				int nread = in_.read(buffer.data(),
							 buffer.pos(),
							 buffer.rest_length());


				if(nread  <= 0) {
					throw new COMM_FAILURE("",0,CompletionStatus.COMPLETED_MAYBE); };
				buffer.advance(nread);

			} else {

				int whatsavailable = in_.available();
				if(whatsavailable <= 0) {
					InterruptedIOException e = new InterruptedIOException();
					e.bytesTransferred = 0;
					throw e;
				}

				if(whatsavailable < buffer.rest_length()){

					int nread = in_.read(buffer.data(),
								 buffer.pos(),
								 whatsavailable);

					// The exception carries the partial count to the shared catch, which advances
					// the buffer by it. For example, 5 bytes available for a 12-byte remainder
					// leave the position 5 further on with 7 still needed.
					InterruptedIOException e = new InterruptedIOException();
					e.bytesTransferred = nread;
					throw e;

				}
				else {

					int nread = in_.read(buffer.data(),
								 buffer.pos(),
								 buffer.rest_length());
					buffer.advance(nread);

				}
			}


			// Any remainder is filled with blocking reads, and a buffer that is already full skips
			// the loop.
			while (!buffer.is_full()) {

				int nread = in_.read(buffer.data(),
							 buffer.pos(),
							 buffer.rest_length());

			    if (nread <= 0) {
				throw new COMM_FAILURE("",0,CompletionStatus.COMPLETED_MAYBE); };

				buffer.advance(nread);
			}
			return;
		}

		catch(InterruptedIOException e) {
				buffer.advance(e.bytesTransferred);
		    return;
		}
		catch (IOException e) {
			throw new COMM_FAILURE(e.getMessage(),
					   1,
					   CompletionStatus.COMPLETED_MAYBE);
		}
		catch (NullPointerException e) {
		    // A NullPointerException during reading is reported the same way as an I/O error.
		    throw new COMM_FAILURE(e.getMessage(),
					   1,
					   CompletionStatus.COMPLETED_MAYBE);
		}
	}

	/**
	 * Runs one blocking receive on its own thread so the caller can wait with a time limit. After
	 * the read, finished_, timeout_ and buffer_ are read and written only under this object's
	 * monitor, which both threads share.
	 */
	private static class ReceiveTimeout extends java.lang.Thread {

		private SECIOP_OCI_Transport transport_;
		private Buffer buffer_;
		private Exception ex_;
		private boolean finished_;
		private boolean timeout_;

		ReceiveTimeout(SECIOP_OCI_Transport transport,
			       Buffer buffer) {
			super();
			transport_ = transport;
			finished_ = false;
			timeout_ = false;
			buffer_ = buffer;
		}

		public void run() {

			if (Debug.debug) {Debug.println("SECIOP",
						   "SECIOP.connect_timeout: timer started");}
			try {
				transport_.receive(buffer_, true);
				if (Debug.debug)
					Debug.println("SECIOP","SECIOP.connect_timeout: got it ");
			}
			catch (Exception e) {
				ex_ = e;
			}
			// Whichever thread holds the monitor first settles the outcome. If the waiter already
			// gave up, the buffer reference is dropped; otherwise the result is published and the
			// waiter is woken.
			synchronized(this) {
			if (timeout_) {
				buffer_ = null;
			}
			else {
				finished_ = true;
				notify();
			}
			}
		}

		/**
		 * Returns true on timeout, returns false when the read finished without error, and
		 * rethrows any exception the read raised. An interrupt restarts the wait with the full
		 * timeout. A wait that ends with finished_ still false counts as a timeout.
		 */
		public synchronized boolean waitForReceive(int timeout)
		throws Exception {
			while (!finished_) {

				try {

				if (Debug.debug) Debug.println("SECIOP",
					  "SECIOP.connect_timeout: waiting..... ");

					wait(timeout);

			if (Debug.debug) Debug.println("SECIOP",
				  "SECIOP.receive_timeout: ...... Wait Over ");


				}
				catch(InterruptedException e) {
					continue;
				}

				if (!finished_) {
					timeout_ = true;

			if (Debug.debug) Debug.println("SECIOP",
				  "SECIOP.receive_timeout: TIMED OUT ");

					return true;
				}
			}
			// buffer_ is cleared only on the timeout path, so after a completed read it is still
			// set and the result is false.
			if (buffer_ !=null && ex_ == null) return false;
			if (ex_ != null) throw ex_;
			throw new INTERNAL("SECIOP.receive_timeout");
		}
	}


	/**
	 * A receive that completes within timeout milliseconds fills the buffer as a blocking receive
	 * would, and a timeout of 0 waits without limit, as Object.wait(0) does. Any failure from the
	 * read, the wait or the join is rethrown as COMM_FAILURE with COMPLETED_NO.
	 */
	public void receive_timeout(Buffer buffer, int timeout) {
	if (Debug.debug) Debug.println("SECIOP",
				       "SECIOP.receive_timeout("+timeout+")");
		try {
			ReceiveTimeout thread = new ReceiveTimeout(this, buffer);
			thread.start();
			boolean timedout = thread.waitForReceive(timeout);
			if (Debug.debug) Debug.println("SECIOP",
				  "SECIOP.receive_timeout: GOT IT");
			// A timeout returns normally once the helper thread has been interrupted and has
			// stopped reading into the same buffer.
			if (timedout) { thread.interrupt(); thread.join(); return;}
		}
		catch(Exception e) {
		    throw new COMM_FAILURE(e.toString(),
					   1, CompletionStatus.COMPLETED_NO);
		}
	}

    /**
     * Follows the same reading rules as receive, but end of stream, an I/O error or a
     * NullPointerException gives false instead of throwing. True means the buffer was filled or,
     * when not blocking, partly filled or left as it was.
     */
    public boolean receive_detect(Buffer buffer, boolean block) {

		if (in_ == null) throw new InternalError();

		try{

			if(block){

				int nread = in_.read(buffer.data(),
						     buffer.pos(),
						     buffer.rest_length());


				if(nread  <= 0) { return false; };
				buffer.advance(nread);


			} else {

				int whatsavailable = in_.available();


				if(whatsavailable <= 0) {
					InterruptedIOException e = new InterruptedIOException();
					e.bytesTransferred = 0;
					throw e;
				}

				if(whatsavailable < buffer.rest_length()){

					int nread = in_.read(buffer.data(),
							     buffer.pos(),
							     whatsavailable);



					InterruptedIOException e = new InterruptedIOException();
					e.bytesTransferred = nread;
					throw e;

				}
				else {

					int nread = in_.read(buffer.data(),
							     buffer.pos(),
							     buffer.rest_length());
					buffer.advance(nread);

				}
			}

			while (!buffer.is_full()) {

				int nread = in_.read(buffer.data(),
						     buffer.pos(),
						     buffer.rest_length());


				if (nread <= 0) {
					return false; };

					buffer.advance(nread);
			}
			return true;
		}

		catch(InterruptedIOException e) {
			buffer.advance(e.bytesTransferred);
			return true;
		}
		catch (IOException e) {
			return false;
		}
		catch (NullPointerException e) {
			return false;
		}

	}

		// The send from both the client and the server side of the
		// transport
    public void send(Buffer buffer, boolean block){

		// connectCPP must have run first, since it supplies the processor that carries the bytes.
		if (seciop_fsm_ == null) throw new InternalError();

		if (Debug.debug("SECIOP")) {
			Debug.println(
				"SECIOP_OCI_TRANSPORT.send("+buffer.length()+")");
		}

		byte [] data;

		if (buffer.pos() == 0 && buffer.data().length == buffer.length()) {
			data = buffer.data();
		}
		else {
			data = new byte[buffer.rest_length()];
			System.arraycopy(buffer.data(), buffer.pos(),
					 data, 0, buffer.rest_length());
		}


		// The CDR view spans the buffer's bytes from its current position. Its position is set to
		// start plus length, so the processor sees all of them as content and sends them protected
		// with qop_.
		CDRBuffer b = new CDRBuffer(buffer.data(), buffer.pos(), buffer.length());

		b.pos(b.start() + b.length());
		seciop_fsm_.msg_send(qop_, b);
		// The OCI buffer is marked fully consumed, which tells the caller the whole message went
		// out in this one call.
		buffer.pos(buffer.length());
    }


    /**
     * Any Exception from send becomes false, but the InternalError from the null check above is an
     * Error and still propagates.
     */
    public boolean send_detect(Buffer buffer, boolean block){

		if (seciop_fsm_ == null)  throw new InternalError();
		try {
			send(buffer, block);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

    public void send_timeout(Buffer buffer, int timeout){

		if (seciop_fsm_ == null) throw new InternalError();

		// The time limit is only checked for a negative value; the send itself blocks until the
		// processor returns.
		if (timeout < 0) throw new InternalError();

		send(buffer, true);
		return;
    }

    public TransportInfo get_info() {
	    return info_;
    }
    public void enable_interrupts(boolean value) {};

    /**
     * Puts decoded bytes into the pipe for receive to read, and flushing wakes any reader blocked
     * on the pipe.
     */
    void write(byte[] data, int offset, int length) throws IOException {
		out_.write(data, offset, length);
		out_.flush();
    }

    /**
     * Closing only the write end lets receive drain what is buffered and then see end of stream. A
     * failure to close is ignored.
     */
    void closePipe() {
		try{
			out_.close();
		}
		catch (IOException e) {
		}
    }

    public boolean _A_closed() {return closed;}

	// Connects the transport with the context protocol processor and the
	// with related stuff of the fsm

    void connectCPP(SECIOP_ContextProtocolProcessor fsm) {

		seciop_fsm_ = fsm;
		ReceivedCredentials cred = seciop_fsm_.context.received_credentials();
		   // Hand the underlying transport information because
		   // this information will not go through the actual transport....
		   // It is local the transport to the orb.
		TransportInfo info = established_transport_.get_info();
		// Local and peer host and port of the carrier connection are recorded on the received
		// credentials only when the credentials accept attributes and the carrier reports IIOP
		// transport info.
		if (cred instanceof SettableAttributes) {
			SettableAttributes sa = (SettableAttributes) cred;
			if (info instanceof dalreria.seciop.iiop.TransportInfo) {

					dalreria.seciop.iiop.TransportInfo iiop_info;

					iiop_info = (dalreria.seciop.iiop.TransportInfo) info;
					sa._A_add_attribute(
						AttrDef.genLocalHost(
							   iiop_info.addr()));
					sa._A_add_attribute(
							AttrDef.genLocalPort(
								  iiop_info.port()));
					sa._A_add_attribute(AttrDef.genPeerHost(iiop_info.remote_addr()));
					sa._A_add_attribute(AttrDef.genPeerPort(iiop_info.remote_port()));
			}
		}

		// Only the server side derives its QOP from the association options actually used.
		if (acceptor_ != null) {
			short assoc = cred.association_options_used();
			qop_ = CredUtil.associationOptionsToQOP(assoc);
		}

    }

    private void connect_to_transport(Transport transport) {

	established_transport_ = transport;
        // A transport is bound once per instance, and a second call throws InternalError.
        if (connected) throw new InternalError();
        connected = true;

    }

    SECIOP_OCI_Transport(int tag) {

	protocol_tag_ = tag;

	try {
	    // The two pipe ends are joined so that bytes given to write reach receive. A failure to
	    // connect them is reported as COMM_FAILURE.
	    in_ = new PipedInputStream();
	    out_ = new PipedOutputStream(in_);
	}
	catch (IOException e) {
	    throw new COMM_FAILURE(e.getMessage(), 
				   5,
				   CompletionStatus.COMPLETED_MAYBE);
	}
    }

    SECIOP_OCI_Transport(SECIOP_OCI_Connector connector,
			 Transport transport,
			 int profile_tag) {

	this(connector.tag());

	connector_ = connector;
	// The client side takes its QOP from the connector here, and connectCPP leaves it unchanged.
	qop_ = connector_.qop_;
	profile_tag_ = profile_tag;
	info_ = new SECIOP_OCI_TransportInfo(this, connector);

	connect_to_transport(transport);
    }


	// This is where the transport for the server side is created.

    SECIOP_OCI_Transport(SECIOP_OCI_Acceptor acceptor,
			 Transport transport,
			 int profile_tag) {

	this(acceptor.tag());

	acceptor_ = acceptor;
	profile_tag_ = profile_tag;
	info_ = new SECIOP_OCI_TransportInfo(this, acceptor);
	connect_to_transport(transport);
    }

    boolean isClientOrient(){
	if (connector_ == null) return false;
	else return true;
    }

    boolean isServerOrient(){
	if (acceptor_ == null) return false;
	else return true;
    }

    public void finalize () {
    }

    int protocol_tag_;
    int profile_tag_;

    private SECIOP_OCI_TransportInfo info_;
    Transport established_transport_;

    SECIOP_OCI_Acceptor acceptor_;
    SECIOP_OCI_Connector connector_;

	// The context_protocol_processor
    	SECIOP_ContextProtocolProcessor seciop_fsm_;

	// Basic quality of protection level for the transport layer.
    QOP qop_;

	// The background piped input and output streams
    PipedInputStream in_;
    PipedOutputStream out_;

    boolean connected = false;
    boolean closed = false;

}
