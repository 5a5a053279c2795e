/*
 * Reads SECIOP-framed messages from one accepted lower-level transport on its own receiver thread
 * and hands each decoded message to a SECIOP_Connection. The constructor builds channel bindings
 * from the transport's addresses, creates the connection with an accept notifier and an outgoing
 * transport, and starts the receiver last. For each packet, processPacket reads the 12-byte
 * header, extractHeader checks the magic and grows the buffer to hold the body, and execute
 * decodes the body and dispatches it. buf_ and hdr_ carry one packet between these steps, and a
 * null established_transport_ marks the multiplexer as closed.
 */
package dalreria.seciop;

import dalreria.seciop.iiop.TransportInfo;

class SECIOP_OCI_ServerSideMultiplexer
{
  /**
   * Address-type code used for both the initiator and the acceptor address in the channel bindings
   * built by the constructor.
   */
  static final int GSS_C_AF_INET = 2;

  int protocol_tag_;
  int profile_tag_;
  org.omg.CORBA.ORB orb_;
  SECIOP_OCI_Acceptor acceptor_;
  com.ooc.OCI.Transport established_transport_;
  
  SECIOP_TransportConnector transport_out_; 
  SECIOP_Connection seciop_connection_;
  AcceptNotifier accept_notifier_;
  Thread receiver_;
  /**
   * Holds the packet currently being read; it is null between packets, and processPacket throws
   * InternalError if it finds it still set.
   */
  private com.ooc.OCI.Buffer buf_;
  /**
   * Header of the current packet, set by extractHeader and read by execute for the byte order and
   * message type.
   */
  private org.omg.GIOP.MessageHeader hdr_;

  private class Receiver
    implements Runnable
  {
    SECIOP_OCI_ServerSideMultiplexer my_multiplexer;

    Receiver(SECIOP_OCI_ServerSideMultiplexer my_multiplexer)
    {
      this.my_multiplexer = my_multiplexer;
    }

    /**
     * Loops while processPacket reports a packet was handled; a clean close ends the loop and
     * closes the multiplexer, while a COMM_FAILURE also closes it and is then rethrown, which ends
     * the thread.
     */
    public void run()
    {
      try
	{
	  while ( processPacket() == true )
	    ;
	  
	  my_multiplexer.internal_close();
	}
      catch (org.omg.CORBA.COMM_FAILURE ex)
	{
	  my_multiplexer.internal_close();

	  throw ex;
	}
    }
  }

  private class AcceptNotifier
    implements SECIOP_AcceptNotifier
  {
    SECIOP_OCI_ServerSideMultiplexer my_multiplexer;

    AcceptNotifier(SECIOP_OCI_ServerSideMultiplexer my_multiplexer)
    {
      this.my_multiplexer = my_multiplexer;
    }

    /**
     * Called by the connection once a security context is accepted; it wraps the shared lower
     * transport in a new SECIOP_OCI_Transport bound to that context, queues it on the
     * SECIOP_OCI_Acceptor so its accept can return it, and returns a connector over the same lower
     * transport.
     */
    public synchronized SECIOP_TransportConnector accepted(SECIOP_ContextProtocolProcessor establishedCP,
					 SECIOP_ReceivedProtection msg_prot)
    {
      if ( dalreria.util.Debug.debug )
	dalreria.util.Debug.println("SECIOP", 
			       "SECIOP_OCI_AcceptNotify: accepted!");

      SECIOP_OCI_Transport secio_transport = 
	new SECIOP_OCI_Transport(my_multiplexer.acceptor_, 
				 my_multiplexer.established_transport_,
				 SECIOP_OCI_ServerSideMultiplexer.this.profile_tag_);
      
      secio_transport.connectCPP(establishedCP);
      
      SECIOP_OCI_TransportConnector connector = 
        new SECIOP_OCI_TransportConnector(my_multiplexer.established_transport_,
					  secio_transport);

      my_multiplexer.acceptor_.accepted_queue_.push(secio_transport);

      return connector;
    }
  }

  /**
   * Closes from outside: interrupts the receiver, closes the lower transport and drops references,
   * but unlike internal_close it does not call the acceptor's closeNotify.
   */
  void close() {
    receiver_.interrupt();
    if ( established_transport_ != null )
      established_transport_.close();

    cleanup();
  }

  /**
   * Nulling established_transport_ here is what makes internal_close return early on any later
   * call.
   */
  private void cleanup() {

    if ( seciop_connection_ != null ) {
      seciop_connection_.close();
      seciop_connection_ = null;
    }

    accept_notifier_ = null;
    transport_out_ = null;
    established_transport_ = null;
  }

  /**
   * Used from the receiver thread; the null check makes repeated calls harmless, for example when
   * extractHeader closes and the receiver's catch then closes again.
   */
  private void internal_close() {
    if ( established_transport_ == null )
      return;
    cleanup();
    acceptor_.closeNotify();
  }

  /**
   * The first receive fills exactly these 12 bytes, so is_full afterwards means a whole header has
   * arrived.
   */
  private void setupBuffer()
  {
    buf_ = new com.ooc.OCI.Buffer(12);     // SECIOP header is 12 bytes
  }

  private void extractHeader()
  {
    byte[] seq = buf_.data();

    // The first four bytes select the case: SECIOP magic is decoded, clear GIOP magic is answered
    // with an error, and anything else is a framing failure.
    if ( seq[0] == 'S' &&
	 seq[1] == 'E' &&
	 seq[2] == 'C' &&
	 seq[3] == 'P' ) {
      dalreria.corba.CDRBuffer inBuf;  

      // first, just get the size    
      inBuf = new dalreria.corba.CDRBuffer(seq, 0, 12, false);
      dalreria.corba.CDRDecoder inTmp = new dalreria.corba.CDRDecoder(inBuf);
      hdr_ = org.omg.GIOP.MessageHeaderHelper.read(inTmp);
      boolean swap = ((hdr_.flag & 0x01) != 0);

      // now, really get it
      inBuf.pos(inBuf.start());
      inBuf.swap(swap);
      hdr_ = org.omg.GIOP.MessageHeaderHelper.read(inTmp);

      // The size is checked before the buffer is grown, so a negative or oversized value never
      // drives an allocation; a size of 100 grows the buffer to 112 bytes.
      if ( hdr_.message_size < 0 || hdr_.message_size > SECIOP.MAX_MESSAGE_SIZE )
	throw new org.omg.CORBA.COMM_FAILURE("SECIOP Framing Error", 1, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      
      // allocate a bigger buffer to hold the whole thing
      buf_.realloc(12 + hdr_.message_size);
    }
    else if ( seq[0] == 'G' &&
	      seq[1] == 'I' &&
	      seq[2] == 'O' &&
	      seq[3] == 'P' ) {

      // Tells the peer with a GIOP MessageError, closes locally and notifies the acceptor, then
      // throws so the receiver loop stops.
      sendGIOPMessageError();

      internal_close();

      throw new org.omg.CORBA.COMM_FAILURE("Clear GIOP Message found on SECIOP", 1, org.omg.CORBA.CompletionStatus.COMPLETED_NO);

    }
    else
      throw new org.omg.CORBA.COMM_FAILURE("SECIOP Header not SECIOP", 1, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  /**
   * Decodes the body from offset 12 of the filled buffer using the byte order from hdr_, then
   * passes header and decoder to the connection.
   */
  private void execute()
  {
    dalreria.corba.CDRBuffer encoded_buf;
    boolean swap = ((hdr_.flag & 0x01) != 0);
    org.omg.SECIOP.MsgType msg_type = 
      org.omg.SECIOP.MsgType.from_int(hdr_.message_type);
    dalreria.corba.CDRDecoder inTmp;

    // Copy the buffer into a CDR InputStream
    encoded_buf = new dalreria.corba.CDRBuffer(buf_.data(), 12, buf_.length(), swap);
    // Clearing the buffer here lets the next processPacket pass its buf_ != null check.
    buf_ = null;  
    inTmp = new dalreria.corba.CDRDecoder(encoded_buf);
    seciop_connection_.msg_recv(hdr_, inTmp);
  }

  // Reads one SECIOP message and dispatches it; returns false when the
  // connection was closed cleanly.
  private boolean processPacket()
  {
    try
      {

	// A leftover buffer means the previous packet was not handed off by execute.
	if ( buf_ != null )
	  throw new InternalError();

	setupBuffer();
	// Blocking read of the header; when the peer closes, a close with no header bytes read is a
	// clean end (returns false), but a partly read header is a framing error.
	if ( established_transport_.receive_detect(buf_, true) == false )
	  {
	    // Connection was closed
	    if ( dalreria.util.Debug.debug )
	      dalreria.util.Debug.println("SECIOP", 
				     "SECIOP_OCI_ServerSideMultiplexer: lost conenction!");
	    if ( buf_.pos() != 0 )
	      throw new org.omg.CORBA.COMM_FAILURE("SECIOP Framing Error", 1, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	    return false;
	  }
      
	  if ( !buf_.is_full() )
	    throw new InternalError();
      
	// After this the buffer has room for header plus body; the body read is skipped when the
	// buffer is already full.
	extractHeader();
      
	// Buffer may be full if the whole body was read in (ie non-chunked message)
	if ( !buf_.is_full() )
	  {
	    // A close while the body is still expected cannot be a clean end, so it is reported as a
	    // framing error.
	    if ( established_transport_.receive_detect(buf_, true) == false )
	      {
		// Connection was closed
		if ( dalreria.util.Debug.debug )
		  dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_ServerSideMultiplexer: lost conenction!");
		throw new org.omg.CORBA.COMM_FAILURE("SECIOP Framing Error", 1, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	      }
	    if ( !buf_.is_full() )
	      throw new InternalError();
	  }

	execute();

	return true;
    } catch (org.omg.CORBA.COMM_FAILURE ex)  {
      throw ex;
    }
  }
  
  /**
   * All fields, including the connection, are set before the receiver thread starts, so the first
   * packet never sees a half-built multiplexer.
   */
  SECIOP_OCI_ServerSideMultiplexer(org.omg.CORBA.ORB orb_, 
				   int protocol_tag_,
				   SECIOP_OCI_Acceptor acceptor_, 
				   com.ooc.OCI.Transport established_transport_,
				   int profile_tag_) {
    this.orb_ = orb_;
    this.protocol_tag_ = protocol_tag_;
    this.acceptor_ = acceptor_;
    this.established_transport_ = established_transport_;
    this.profile_tag_ = profile_tag_;
    accept_notifier_ = new AcceptNotifier(this);
    transport_out_ = new SECIOP_OCI_TransportOut(established_transport_);

    // channel bindings are built from the local and remote addresses
    TransportInfo tinfo = (TransportInfo)established_transport_.get_info();

    if ( dalreria.util.Debug.debug("SECIOP") ) {
      dalreria.util.Debug.println("SECIOP_OC_ServerMP: Channel Bindings");
      dalreria.util.Debug.println("    " + 
		    (0xff & (int)tinfo.addr()[0]) + "." + 
		    (0xff & (int)tinfo.addr()[1]) + "." + 
		    (0xff & (int)tinfo.addr()[2]) + "." + 
		    (0xff & (int)tinfo.addr()[3]) +
		    " -> " + 
		    (0xff & (int)tinfo.remote_addr()[0]) + "." + 
		    (0xff & (int)tinfo.remote_addr()[1]) + "." + 
		    (0xff & (int)tinfo.remote_addr()[2]) + "." + 
		    (0xff & (int)tinfo.remote_addr()[3])
		    );
    }

    // This side accepted the connection, so the remote address is the initiator and the local
    // address the acceptor, with empty application data.
    org.omg.Security.ChannelBindings cb = 
      new org.omg.Security.ChannelBindings(GSS_C_AF_INET, tinfo.remote_addr(),
					   GSS_C_AF_INET, tinfo.addr(),
					   new byte[0]);

    seciop_connection_ = new SECIOP_Connection(orb_,
					       established_transport_.get_info(),
					       cb,
					       accept_notifier_,
					       transport_out_);

    receiver_ = new Thread(new Receiver(this), "ACCEPTOR-RECEIVER");
    receiver_.start();
  }

  public void finalize() {
    close();
  }  

  /**
   * Writes a 12-byte big-endian GIOP 1.0 header with type 6 and size 0, and sends it as a blocking
   * send on the lower transport.
   */
  protected final void sendGIOPMessageError() {
    dalreria.corba.CDRBuffer encoded_buf = 
      new dalreria.corba.CDRBuffer(12);
    dalreria.corba.CDREncoder outTmp = 
      new dalreria.corba.CDREncoder(encoded_buf);
    org.omg.GIOP.MessageHeader hdr = new org.omg.GIOP.MessageHeader();
    hdr.magic = new char[4];
      
    hdr.magic[0] = 'G';
    hdr.magic[1] = 'I';
    hdr.magic[2] = 'O';
    hdr.magic[3] = 'P';
    hdr.version = new org.omg.GIOP.Version((byte)1, (byte)0);
    hdr.flag = 0;                   // big endian
    hdr.message_type = 6;    // MessageError
    hdr.message_size  = 0;          // No body

    org.omg.GIOP.MessageHeaderHelper.write(outTmp, hdr);

    com.ooc.OCI.Buffer transport_buffer = new com.ooc.OCI.Buffer();
    transport_buffer.data(encoded_buf.data(), encoded_buf.out_length());
    established_transport_.send(transport_buffer, true);

  }
  /**
   * Same header layout as sendGIOPMessageError, with message type 5 and no body.
   */
  protected final void sendGIOPCloseConnection() {
    dalreria.corba.CDRBuffer encoded_buf = 
      new dalreria.corba.CDRBuffer(12);
    dalreria.corba.CDREncoder outTmp = 
      new dalreria.corba.CDREncoder(encoded_buf);
    org.omg.GIOP.MessageHeader hdr = new org.omg.GIOP.MessageHeader();
    hdr.magic = new char[4];
      
    hdr.magic[0] = 'G';
    hdr.magic[1] = 'I';
    hdr.magic[2] = 'O';
    hdr.magic[3] = 'P';
    hdr.version = new org.omg.GIOP.Version((byte)1, (byte)0);
    hdr.flag = 0;                   // big endian
    hdr.message_type = 5;    // CloseConnection
    hdr.message_size  = 0;          // No body

    org.omg.GIOP.MessageHeaderHelper.write(outTmp, hdr);

    com.ooc.OCI.Buffer transport_buffer = new com.ooc.OCI.Buffer();
    transport_buffer.data(encoded_buf.data(), encoded_buf.out_length());
    established_transport_.send(transport_buffer, true);

  }
}
