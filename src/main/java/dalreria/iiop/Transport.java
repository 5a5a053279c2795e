/*
 * Moves message bytes over one TCP socket, for either the client side (built from a `Connector`)
 * or the server side (built from an `Acceptor`). Each receive and send variant first sets the
 * socket timeout from the call mode. It caches the last value in `soTimeout_` so `setSoTimeout`
 * runs only on a change, then moves bytes between the socket streams and the `Buffer` position.
 * The plain and timeout variants turn I/O failures into `COMM_FAILURE`, while the detect variants
 * return false instead. `shutdown` runs the close callback, destroys the info object and closes
 * the socket; `close` and `finalize` call it only while the socket is still set.
 */
package dalreria.iiop;

import com.ooc.OCI.Buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

import dalreria.corba.LocalObject;
import dalreria.util.Debug;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

public class Transport
  extends LocalObject
  implements com.ooc.OCI.Transport
{
  int protocol_tag_;
  Acceptor acceptor_;
  Connector connector_;
  IIOP_TransportFeatures features_;
  Credentials peer_credentials_;
  short active_cipher;

  Socket socket_;
  /**
   * Last value passed to `setSoTimeout`; it starts at 0, so the first blocking call skips
   * `setSoTimeout`. 0 means no timeout, and 1 ms is used for non-blocking calls.
   */
  int soTimeout_;

  TransportInfo info_;

// ----------------------------------------------------------------------
// public: Transport interface implementation
// ----------------------------------------------------------------------

public int tag ()
{
    return protocol_tag_;
}

public int handle ()
{
    // This transport offers no numeric handle; every call throws `NO_IMPLEMENT`.
    throw new NO_IMPLEMENT();
}

public int fragmentation ()
{
    //
    // No fragmentation for IIOP
    //
    return 0;
}

public void close ()
{
    // A successful `shutdown` nulls `socket_`, so repeated `close` calls do nothing.
    if (socket_ != null) shutdown();
}

private int convert (byte b) {
  // Maps a signed byte to its unsigned value, e.g. -64 becomes 256 + (-64) = 192, so address parts
  // print as 0 to 255.
  if (b < 0) return 256 + b;
  else return b;
}

public void shutdown ()
{
  // All logging sits inside this check; with debugging off, `shutdown` goes straight to the
  // callback and socket close.
  if (Debug.debug) {
    if (acceptor_ != null) {
      String message = "IIOP: Closing connection ";
      if ( info_.acceptor_info () != null) {
	message += "from ";
      } else {
	message += "to ";
      }
      // Prints the first four address bytes in dotted form.
      byte addr[] = info_.remote_addr ();
      message += convert(addr[0]) + ".";
      message += convert(addr[1]) + ".";
      message += convert(addr[2]) + ".";
      message += convert(addr[3]) + ":";
      int port = info_.remote_port ();
      // E.g. a stored -1 prints as 65536 - 1 = 65535.
      if ( port < 0 ) {
	// Conversion from signed short to unsigned short
	port = 65536 + port;
      }
      message += port;
      Debug.println ("IIOP", message);
    }

    if (connector_ != null) {
      String message = "IIOP: Closing connection ";
      if ( info_.connector_info () != null) {
	message += "from ";
      } else {
	message += "to ";
      }
      byte addr[] = info_.remote_addr ();
      message += convert(addr[0]) + ".";
      message += convert(addr[1]) + ".";
      message += convert(addr[2]) + ".";
      message += convert(addr[3]) + ":";
      int port = info_.remote_port ();
      if ( port < 0 ) {
	// Conversion from signed short to unsigned short
	port = 65536 + port;
      }
      message += port;
      Debug.println ("IIOP", message);
    }
  }

  // The close callback runs with `info_` before `info_._A_destroy` is called.
  info_._A_callCloseCB (info_);
  info_._A_destroy ();
  try {
    socket_.close ();
    // Cleared only when `close` succeeds; if it throws, the exception is ignored and `socket_`
    // stays set.
    socket_ = null;
  } catch (IOException ex) {
  }
}

public void receive (Buffer buffer, boolean blocking)
{
    try
    {
	if (blocking)
	{
	    if (soTimeout_ != 0)
	    {
		soTimeout_ = 0;
		socket_.setSoTimeout(soTimeout_);
	    }
	}
	else
	{
	    if (soTimeout_ != 1)
	    {
		//
		// Cannot be less than 1, since a timeout of 0 means
		// an infinite timeout
		//
		soTimeout_ = 1;
		socket_.setSoTimeout(soTimeout_);
	    }
	}

	InputStream sin = socket_.getInputStream();

	// Loops until the buffer is full, since one read may return fewer bytes than asked for.
	while (!buffer.is_full())
	{
	    int len = sin.read(buffer.data(), buffer.pos(), 
		buffer.rest_length());
	    // -1 means the peer closed the stream, reported as `COMM_FAILURE` minor 3.
	    if (len <= 0)
	    {
		throw new COMM_FAILURE("", 3, 
		    CompletionStatus.COMPLETED_MAYBE);
	    }
	    buffer.advance(len);
	}
    }
    catch (InterruptedIOException ex)
    {
	// A non-blocking call whose 1 ms timeout expires lands here and returns normally, leaving the
	// buffer partly filled.
	buffer.advance(ex.bytesTransferred);
    }
    catch (IOException ex)
    {
	throw new COMM_FAILURE(ex.getMessage(), 1, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
    catch (NullPointerException ex)
    {
	// A null `socket_`, as after `shutdown`, surfaces here as `COMM_FAILURE`.
	throw new COMM_FAILURE("", 1, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
}

public boolean receive_detect (Buffer buffer, boolean blocking)
{
    try
    {
	if (blocking)
	{
	    if (soTimeout_ != 0)
	    {
		soTimeout_ = 0;
		socket_.setSoTimeout(soTimeout_);
	    }
	}
	else
	{
	    if (soTimeout_ != 1)
	    {
		//
		// Cannot be less than 1, since a timeout of 0 means
		// an infinite timeout
		//
		soTimeout_ = 1;
		socket_.setSoTimeout(soTimeout_);
	    }
	}

	InputStream sin = socket_.getInputStream();

	while (!buffer.is_full())
	{
	    int len = sin.read (buffer.data(), buffer.pos(), 
		buffer.rest_length());
	    if (len <= 0)
	    {
		// End of stream yields false rather than an exception.
		return false;
	    }
	    buffer.advance(len);
	}
    }
    catch (InterruptedIOException ex)
    {
	buffer.advance(ex.bytesTransferred);
    }
    catch (IOException ex)
    {
	return false;
    }
    catch (NullPointerException ex)
    {
	return false;
    }

    return true;
}

public void receive_timeout (Buffer buffer, int msec)
{
    // Negative timeouts are rejected before the socket is touched.
    if (msec < 0)
    {
	throw new InternalError();
    }

    try
    {
	// Here 0 means wait without limit, unlike `send_timeout`, where 0 is raised to 1 ms.
	if (msec == 0)
	{
	    if (soTimeout_ != 0)
	    {
		soTimeout_ = 0;
		socket_.setSoTimeout(soTimeout_);
	    }
	}
	else
	{
	    if (soTimeout_ != msec)
	    {
		soTimeout_ = msec;
		socket_.setSoTimeout(soTimeout_);
	    }
	}

	InputStream sin = socket_.getInputStream();

	while (!buffer.is_full())
	{
	    int len = sin.read (buffer.data(), buffer.pos(), 
		buffer.rest_length());
	    if (len <= 0)
	    {
		throw new COMM_FAILURE("", 3, 
		    CompletionStatus.COMPLETED_MAYBE);
	    }
	    buffer.advance(len);
	}
    }
    catch (InterruptedIOException ex)
    {
	buffer.advance(ex.bytesTransferred);
    }
    catch (IOException ex)
    {
	throw new COMM_FAILURE(ex.getMessage(), 1, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
    catch (NullPointerException ex)
    {
	throw new COMM_FAILURE("", 1, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
}

public void send (Buffer buffer, boolean blocking)
{
    try
    {
	if (blocking)
	{
	    if (soTimeout_ != 0)
	    {
		soTimeout_ = 0;
		socket_.setSoTimeout(soTimeout_);
	    }
	}
	else
	{
	    if (soTimeout_ != 1)
	    {
		//
		// Cannot be less than 1, since a timeout of 0 means
		// an infinite timeout
		//
		soTimeout_ = 1;
		socket_.setSoTimeout(soTimeout_);
	    }
	}

	OutputStream sout = socket_.getOutputStream();

	// One write hands over everything from pos to the end; setting pos to length afterwards marks
	// the whole buffer as sent.
	sout.write(buffer.data(), buffer.pos(), buffer.rest_length());
	sout.flush();
	buffer.pos(buffer.length());
    }
    catch (InterruptedIOException ex)
    {
	// On a timeout only the reported bytes are counted, so pos points at the first unsent byte.
	buffer.advance(ex.bytesTransferred);
    }
    catch (IOException ex)
    {
	throw new COMM_FAILURE(ex.getMessage(), 2, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
    catch (NullPointerException ex)
    {
	throw new COMM_FAILURE("", 2, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
}

public boolean send_detect (Buffer buffer, boolean blocking)
{
    try
    {
	if (blocking)
	{
	    if (soTimeout_ != 0)
	    {
		soTimeout_ = 0;
		socket_.setSoTimeout(soTimeout_);
	    }
	}
	else
	{
	    if (soTimeout_ != 1)
	    {
		//
		// Cannot be less than 1, since a timeout of 0 means
		// an infinite timeout
		//
		soTimeout_ = 1;
		socket_.setSoTimeout(soTimeout_);
	    }
	}

	OutputStream sout = socket_.getOutputStream();

	sout.write(buffer.data(), buffer.pos(), buffer.rest_length());
	sout.flush();
	buffer.pos(buffer.length());
    }
    catch (InterruptedIOException ex)
    {
	buffer.advance(ex.bytesTransferred);
    }
    catch (IOException ex)
    {
	return false;
    }
    catch (NullPointerException ex)
    {
	return false;
    }

    return true;
}

public void send_timeout (Buffer buffer, int msec)
{
    if (msec < 0)
    {
	throw new InternalError();
    }
    
    try
    {
	//
	// Note: There must be always a timeout! Otherwise the send
	//       could block forever.
	//
	if (msec < 1)
	{
	    //
	    // Cannot be less than 1, since a timeout of 0 means
	    // an infinite timeout
	    //
	    msec = 1;
	}

	if (soTimeout_ != msec)
	{
	    soTimeout_ = msec;
	    socket_.setSoTimeout(soTimeout_);
	}

	OutputStream sout = socket_.getOutputStream();

	sout.write(buffer.data(), buffer.pos(), buffer.rest_length());
	sout.flush();
	buffer.pos(buffer.length());
    }
    catch (InterruptedIOException ex)
    {
	buffer.advance(ex.bytesTransferred);
    }
    catch (IOException ex)
    {
	throw new COMM_FAILURE(ex.getMessage(), 2, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
    catch (NullPointerException ex)
    {
	throw new COMM_FAILURE("", 2, 
			       CompletionStatus.COMPLETED_MAYBE);
    }
}

public com.ooc.OCI.TransportInfo get_info () { return info_; }

/**
 * Client side: reuses the connector's selected features and builds peer credentials from its
 * invocation credentials and the socket via `_A_initialize_target`; `conn.features_` must already
 * be set.
 */
Transport (Connector conn, Socket socket)
{
  socket_ = socket;
  connector_ = conn;
  protocol_tag_ = conn.tag ();
  info_ = new TransportInfo (this, conn);
  /* Set up the peer credentials */
  features_ = connector_.features_;
  peer_credentials_ = new Credentials
    (connector_.features_.invoc_credentials, socket);
  peer_credentials_._A_initialize_target
    (connector_.features_.invoc_credentials, socket);
}

/**
 * Server side: peer credentials come from the acceptor's accepting credentials and the socket via
 * `_A_initialize_received`, and `features_` stays null.
 */
Transport (Acceptor acc, Socket socket)
{
  socket_ = socket;
  acceptor_ = acc;
  protocol_tag_ = acc.tag ();
  info_ = new TransportInfo (this, acc);
  peer_credentials_ = new Credentials
    (acceptor_.accepting_credentials_, socket);
  peer_credentials_._A_initialize_received
    (acceptor_.accepting_credentials_, socket);
}

 public void finalize () throws Throwable {
    // Closes a socket still open when the object is collected.
    if (socket_ != null) close ();
    super.finalize (); 
}

};
