/*
 * Drives one established lower transport for the client side of SECIOP and feeds incoming packets
 * to a single SECIOP_Connection. The constructor builds channel bindings from the local and remote
 * addresses, wraps the transport for output, creates the connection and then starts a receiver
 * thread. That thread repeatedly reads a 12-byte header, checks it and sizes the buffer in
 * extractHeader, reads the body and passes it on in execute. Connectors made by create_connector
 * all share this transport, output wrapper and connection. When the stream ends or fails,
 * internal_close tells the owning factory and cleanup drops the shared references.
 */
package dalreria.seciop;

import com.ooc.OCI.Buffer;
import com.ooc.OCI.Connector;
import com.ooc.OCI.Transport;

import dalreria.corba.CDRBuffer;
import dalreria.corba.CDRDecoder;
import dalreria.seciop.iiop.TransportInfo;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.GIOP.MessageHeader;
import org.omg.GIOP.MessageHeaderHelper;
import org.omg.SECIOP.MsgType;
import org.omg.Security.ChannelBindings;

class SECIOP_OCI_ClientSideMultiplexer{

    static final int GSS_C_AF_INET = 2;
    int protocol_tag_;
    int profile_tag_;
    ORB orb_;
    SECIOP_OCI_ConFactory connector_factory_;
    Connector established_connector_;
    Transport established_transport_;
    SECIOP_OCI_TransportOut transport_out_;
    SECIOP_Connection seciop_connection_;
    Thread receiver_;
    /**
     * Buffer for the packet being read; processPacket treats a non-null value on entry as an
     * internal error, and execute sets it back to null.
     */
    Buffer buf_;
    /**
     * Header of the current packet, set by extractHeader and read by execute.
     */
    MessageHeader hdr_;
    
    // -----------------------------------------------------------------
    // Private Classes
    // -----------------------------------------------------------------

    private class Receiver implements Runnable {

	SECIOP_OCI_ClientSideMultiplexer my_multiplexer;

	Receiver(SECIOP_OCI_ClientSideMultiplexer mp) {
	    my_multiplexer = mp;
	}

	/**
	 * A false return from processPacket means the peer closed between packets; a COMM_FAILURE also
	 * closes and is rethrown, ending the thread.
	 */
	public void run() {
	    try {
		while (processPacket());
		my_multiplexer.internal_close();
	    } catch (COMM_FAILURE ex) {
		my_multiplexer.internal_close();
		throw ex;
	    }
	}
    }

    /**
     * cleanup clears connector_factory_, so a later internal_close from the receiver thread
     * returns at once and does not notify the factory.
     */
    void close() {
	receiver_.interrupt();
	if (established_transport_ != null)
	    established_transport_.close();
	cleanup();
    }

    private void cleanup() {
	if (seciop_connection_ != null) {
	    seciop_connection_.close();
	    seciop_connection_ = null;
	}
	transport_out_ = null;
	established_transport_ = null;
	connector_factory_ = null;
    }

    /**
     * The null check makes repeat calls do nothing, so the factory is notified at most once.
     */
    private void internal_close() {
	if (connector_factory_ == null)
	    return;
	connector_factory_.closeNotify();
	cleanup();
    }

    Connector create_connector(SECIOP_OCI_TransportFeatures features) {
	return new SECIOP_OCI_Connector(orb_, protocol_tag_,
					established_connector_,
					established_transport_,
					features, 
					transport_out_,
					seciop_connection_,
					profile_tag_);
    }

    private void setupBuffer() {
	buf_ = new Buffer(12);
    }

    protected final void extractHeader() {

	byte[] b = buf_.data();

	if (b[0] != 'S' || b[1] != 'E' ||
	    b[2] != 'C' || b[3] != 'P') {
	    throw new COMM_FAILURE("Not a SECIOP packet.", 1,
				   CompletionStatus.COMPLETED_NO);
	}

	CDRBuffer cb = new CDRBuffer(b,0,12, false );
	CDRDecoder in = new CDRDecoder(cb);

	hdr_ = MessageHeaderHelper.read(in);
	    
	// The flag octet decodes the same in either byte order, so the first pass only learns bit 0;
	// the header is then decoded again with swapping set so message_size is correct.
	boolean x = (hdr_.flag & 0x01) != 0;

	// set to the begining again and set the byte order
 
	cb.pos(cb.start());
	cb.swap(x);

	hdr_ = MessageHeaderHelper.read(in);
	    
	if (hdr_.message_size < 0 || hdr_.message_size > SECIOP.MAX_MESSAGE_SIZE) {
	    throw new COMM_FAILURE("SECIOP invalid message size", 1,
				   CompletionStatus.COMPLETED_NO);
	}

	// For example, a message_size of 100 grows the buffer to 112 bytes; a size of 0 leaves it
	// full, so processPacket skips the second receive.
	buf_.realloc(12+hdr_.message_size);
    }

    void execute() {

	boolean byteOrder = (hdr_.flag & 0x01) != 0;
	MsgType mt = MsgType.from_int(hdr_.message_type);

	// The body is decoded from offset 12 in the byte order given by the flag. Clearing buf_ lets
	// the next processPacket allocate a fresh buffer.
	CDRBuffer cb = new CDRBuffer(buf_.data(), 12, 
				     buf_.length(), byteOrder);
	buf_ = null;
	CDRDecoder in = new CDRDecoder(cb);

	seciop_connection_.msg_recv(hdr_,in);
    }

    private boolean processPacket() {

	try {

	    if (buf_ != null) {
		throw new InternalError();
	    }
	    setupBuffer();
	    if (!established_transport_.receive_detect(buf_, true)) {
		if (dalreria.util.Debug.debug)
		    dalreria.util.Debug.println("SECIOP", "Lost Connection: "
					  + established_transport_.get_info());
		// Data ending with no header bytes read is a clean close; a partly read header is a
		// framing error.
		if (buf_.pos() != 0)
		    throw new COMM_FAILURE("SECIOP Framing Error", 1,
					   CompletionStatus.COMPLETED_NO);
		return false;
	    }
	    if (!buf_.is_full()) {
		throw new InternalError();
	    }
	    
	    extractHeader();
	    if (!buf_.is_full()) {		
		// Once a header is accepted, losing the connection before the body is complete is always a
		// framing error.
		if (!established_transport_.receive_detect(buf_, true)) {
		    if (dalreria.util.Debug.debug)
			dalreria.util.Debug.println("SECIOP", "Lost Connection: "
					     + established_transport_.get_info());
		    throw new COMM_FAILURE("SECIOP Framing Error", 1,
					   CompletionStatus.COMPLETED_NO);
		}
		if (!buf_.is_full()) {
		    throw new InternalError();
		}
	    } 
	    execute();	
	    return true;
	} catch (COMM_FAILURE ex) {
	    throw ex;
	}
    }

    public SECIOP_OCI_ClientSideMultiplexer(ORB orb, int protocol_tag,
					    SECIOP_OCI_ConFactory factory,
					    Connector connector,
					    Transport transport,
					    int profile_tag) {
	if (dalreria.util.Debug.debug)
	    dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_ClientSideMultiplexer: <init> " +
				  transport.get_info());
	orb_ = orb;
        protocol_tag_ = protocol_tag;
	established_transport_ = transport;
	established_connector_ = connector;
	connector_factory_ = factory;
	profile_tag_ = profile_tag;

	// The cast gives access to the raw address bytes; the debug output prints the first four of
	// each as a dotted quad.
	TransportInfo info = (TransportInfo) established_transport_.get_info();
	if (dalreria.util.Debug.debug("SECIOP")) {
	    dalreria.util.Debug.println("SECIOP_OC_ClientMP: Channel Bindings");
	    dalreria.util.Debug.println("    " + (info.addr()[0]&0xff) + "." + 
				  (info.addr()[1]&0xff) + "." + (info.addr()[2]&0xff) + "." +  
				  (info.addr()[3]&0xff) +
				  " -> " +  (info.remote_addr()[0]&0xff) + "." + 
				  (info.remote_addr()[1]&0xff) + "." + (info.remote_addr()[2]&0xff) + "." +  
				  (info.remote_addr()[3]&0xff));	    
	}
	// Both addresses are tagged with type 2, the value of GSS_C_AF_INET, and carry no application
	// data.
	ChannelBindings cbs = new ChannelBindings(2, info.addr(),
						  2, info.remote_addr(),
						  new byte[0]);
	transport_out_ = new SECIOP_OCI_TransportOut(established_transport_);
	seciop_connection_ = new SECIOP_Connection(orb, established_transport_.get_info(),
						   cbs, transport_out_);
	// The thread is started last, so every field it reads is already set.
	receiver_ = new Thread(new Receiver(this), "CONNECTOR-RECEIVER");
	receiver_.start();
    }
}
