/*
 * Opens SSL client connections to one resolved host and port and wraps each socket in a Transport.
 * connect creates the socket directly through the credentials' SSL context, while connect_timeout
 * runs the same socket creation on a ConnectTimeout thread and waits on that thread's monitor.
 * Each successful connect hands the socket to a new Transport, clears socket_, and runs the
 * ConnectorInfo's connect callbacks with the transport's info. is_usable matches an IOR by its
 * SSLIOP host and port, and the policy variant first checks that the IOR can be served with
 * features_.
 */
package dalreria.ssliop.iaik;

import com.ooc.OCI.ConnectCB;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import dalreria.corba.CredUtil;
import dalreria.corba.LocalObject;
import dalreria.corba.MinorNoPermission;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.IOP.IOR;

public class Connector
    extends LocalObject
    implements com.ooc.OCI.Connector
{
  Socket                socket_;
  int                   protocol_tag_;
  String                host_;
  int                   port_;
  InetAddress           address_;
  int                   iiopPort_;
  ConnectorInfo         info_;
  SSLIOP_TransportFeatures features_;

  /**
   * Runs the SSL socket creation on its own thread so connect_timeout can stop waiting. Whichever
   * side takes the monitor first decides who owns the socket: the thread either sets finished_ and
   * notifies, or sees timeout_ and closes the late socket itself.
   */
  private static class ConnectTimeout
    extends Thread
  {
    private Connector connector;
    private Socket    so_;
    private Exception ex_;
    private boolean   finished_;
    private boolean   timeout_;

    public void run()
    {
      try {
	if (Debug.debug) {
            Debug.println("SSL", "SSLIOP: New connection to " +
                         connector.address_.getHostAddress() + ":" + connector.port_);
            Debug.println("SSL", "Using Credentials:");
            Debug.println("SSL", CredUtil.toString(connector.features_.invoc_credentials));
	}
	so_ = ((Credentials) connector.features_.invoc_credentials).ssl_.createClientSocket(
	  connector.address_,
	  connector.port_
	);
	if (Debug.debug) {
	  Debug.println("SSL", "SSLIOP: got socket " + so_);
	    }
      } catch (Exception e) {
	ex_ = e;
      } 
      synchronized (this) {
	if (timeout_) {
	  // timed out - release socket (if any)
	  if (so_ != null) {
	    try {
	      so_.close();
	    } catch (IOException ee) {
	      // EMPTY
	    }
	    so_ = null;
	  }
	} else {
	  // back in time
	  finished_ = true;
	  notify();
	}
      }
    }

    public synchronized Socket waitForConnect(int timeout)
      throws Exception
    {
      // A timeout of 0 waits until notify. An interrupt restarts the wait with the full timeout,
      // and any return from wait with finished_ still false counts as expiry.
      while (!finished_) {
	try {
	  this.wait(timeout);
	} catch (InterruptedException e) {
	  continue;
	}
	if (!finished_) {
	  // mark that we expired our waiting time
	  // the thread will run to completion
	  // and afterwards realize that it timed out
	  // so the thread will terminate itself and release
	  // an incoming socket
	  timeout_ = true;
	  return null;
	}
      }
      // socket connection was established?
      if (so_ != null) {
	return so_;
      }
      // throw exception caught when connect failed
      if (ex_ != null) {
	// The connect failure is rethrown here, and connect_timeout wraps it in COMM_FAILURE minor 5.
	throw ex_;
      }
      // internal error - no socket or exception!
      // should not happen
      throw new INTERNAL("IIOP.connect_timeout");
    }

    ConnectTimeout(Connector connector)
    {
      this.connector = connector;
      this.connector = connector;
      finished_ = false;
      timeout_ = false;
    }
  }

  //
  // implement com.ooc.OCI.Connector
  //

  public void close()
  {
    // Detaches the ConnectorInfo first, so its tag, address and port accessors throw NO_RESOURCES
    // after this.
    info_._A_destroy();
    try {
      if (socket_ != null) {
        socket_.close();
      }
      socket_ = null;
    } catch (IOException e) {
    }
  }

  public int tag()
  {
    return protocol_tag_;
  }

  public com.ooc.OCI.Transport connect_timeout(int timeout)
  {
    if (socket_ != null) {
      close();
    }
    //    debug stuff
    try {
      if (Debug.debug("SSL")) {
	Debug.println(
	  "SECIOP_IIOP.connect_timeout: New connection to " +
	    address_.getHostAddress() + ":" + port_);
      }
      //    end debug stuff
      ConnectTimeout c = new ConnectTimeout(this);
      c.start();
      socket_ = c.waitForConnect(timeout);
      // Null means the wait expired. The caller gets null instead of an exception, and the thread
      // closes any socket it still obtains.
      if (socket_ == null) {
	c.interrupt();
	return null;
      }
    } catch (Exception e) {
      throw new COMM_FAILURE(e.toString(),
			     5,
			     CompletionStatus.COMPLETED_NO);
    }
    try {
      // A failure here closes the new socket and reports COMM_FAILURE minor 6, the same as in
      // connect.
      socket_.setTcpNoDelay(true);
    } catch (SocketException e) {
      try {
	socket_.close();
      } catch (IOException ee) {
      }
      throw new COMM_FAILURE(e.toString(),
			     6,
			     CompletionStatus.COMPLETED_NO);
    }
    if (Debug.debug) {
	Debug.println("SSL", "SSLIOP: waiting on " + socket_);
    }
    try {
      // An IOException from getInputStream becomes NO_PERMISSION with the Socket minor code.
      if (socket_.getInputStream() == null) {
	socket_.close();
      }
    } catch (IOException e) {
      throw new NO_PERMISSION(e.toString(),
			      MinorNoPermission.Socket.value(),
			      CompletionStatus.COMPLETED_NO);
    }
    if (Debug.debug) {
	Debug.println("SSL", "SSLIOP: creating transport for  " + socket_);
    }
    Transport t = new Transport(this, socket_);
    // The Transport now owns the socket. Clearing the field keeps close and finalize from closing
    // it under the transport.
    socket_ = null;
    com.ooc.OCI.TransportInfo tinf = t.get_info();
    try {
      // Callbacks run in registration order. A SystemException from any of them closes the new
      // transport and propagates, so no transport is returned.
      info_._A_callConnectCB(tinf);
      return t;
    } catch (SystemException ex) {
      t.close();
      throw ex;
    }
  }

  public com.ooc.OCI.Transport connect()
  {
    if (socket_ != null) {
      close();
    }
    //    debug stuff
    if (Debug.debug) {
	Debug.println("SSL", "SSLIOP: New connection to " + address_.getHostAddress() + 
                     ":" + port_);
        Debug.println("SSL", "Using Credentials:");
        Debug.println("SSL", CredUtil.toString(features_.invoc_credentials));
    }
    //    end debug stuff
    socket_ = ((Credentials) features_.invoc_credentials).ssl_.createClientSocket(
      address_,
      port_
    );
    if (Debug.debug) {
	Debug.println("SSL", "SSLIOP: got socket " + socket_);
    }
    try {
      socket_.setTcpNoDelay(true);
    } catch (SocketException e) {
      try {
	socket_.close();
      } catch (IOException ee) {
      }
      throw new COMM_FAILURE(e.getMessage(),
                             6,
                             CompletionStatus.COMPLETED_NO);
    }
    if (Debug.debug) {
      Debug.println("SSL", "SSLIOP: waiting on " + socket_);
    }
    try {
      if (socket_.getInputStream() == null) {
	socket_.close();
      }
    } catch (IOException e) {
      throw new NO_PERMISSION(e.toString(),
			      MinorNoPermission.Socket.value(),
			      CompletionStatus.COMPLETED_NO);
    }
    if (Debug.debug) {
      Debug.println("SSL", "SSLIOP: creating transport for  " + socket_);
    }
    Transport t = new Transport(this, socket_);
    socket_ = null;
    com.ooc.OCI.TransportInfo tinf = t.get_info();
    try {
      info_._A_callConnectCB(tinf);
      return t;
    } catch (SystemException ex) {
      t.close();
      throw ex;
    }
  }

  public byte[] is_usable(IOR ior)
  {
    // Usable only when the IOR's SSLIOP host equals host_ as a string and its port is positive and
    // equal to port_. For example, host "a" port 443 against a connector for "a":443 returns the
    // object key, while port 0 returns an empty array.
    String iiop_host = IOPUtil.get_ssliop_host(ior);
    int iiop_port = IOPUtil.get_ssliop_port(ior);
    if (iiop_host != null && iiop_host.equals(host_) &&
	iiop_port > 0 && iiop_port == port_) {
      return IOPUtil.get_ssliop_object_key(ior);
    }
    return new byte[0];
  }

  public byte[] is_usable_with_policies(IOR ior, Policy[] policies) {
    try {
      // CORBA system exceptions pass through, and any other runtime exception becomes UNKNOWN
      // carrying its text.
      return _A_is_usable_with_policies(ior, policies);
    } catch (SystemException ex) {
      throw ex;
    } catch (RuntimeException ex) {
      throw new UNKNOWN("Other Exception : " + ex.toString());
    }
  }



  public byte[] _A_is_usable_with_policies(IOR ior, Policy[] policies) {
    // Default policies from the SSLIOP Current are merged in before checking. If the IOR cannot be
    // served with features_, the result is an empty array.
    Policy[] ps = dalreria.corba.PolicyUtil.add_default_policies(SSLIOP.get_current(), policies);
    if (PolicyUtil.supports_features(ior, ps, features_))
      return is_usable(ior);
    else
      return new byte[0];
  }

  public com.ooc.OCI.ConnectorInfo get_info()
  {
    return info_;
  }

  //
  // implementation
  //

  Connector(int protocol_tag,
	    String host,
	    int iiop_port,
	    SSLIOP_TransportFeatures features,
	    ConnectCB[] cbs)
  {
    protocol_tag_ = protocol_tag;
    host_ = host;
    iiopPort_ = iiop_port;
    features_ = features;
    // The port used for connecting and matching comes from features.target_port. The iiop_port
    // argument goes to iiopPort_.
    port_ = features.target_port;
    info_ = new ConnectorInfo(this, cbs);
    if (Debug.debug) {
      Debug.println("SSL", "Creating SSLIOP Connector for " + host_ + ":" + port_);
    }
    try {
      // Resolved once here, so every connect uses this address. An unknown host fails construction
      // with COMM_FAILURE minor 14, after info_ already exists.
      address_ = InetAddress.getByName(host_);
    } catch (UnknownHostException e) {
      throw new COMM_FAILURE(e.toString(),
			     14,
			     CompletionStatus.COMPLETED_NO);
    }
  }

  public void finalize() throws Throwable
  {
    // Closes only a socket not yet handed to a Transport.
    if (socket_ != null) {
      close();
    }
    super.finalize();
  }

}
