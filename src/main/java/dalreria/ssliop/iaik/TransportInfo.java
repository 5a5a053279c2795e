package dalreria.ssliop.iaik;

import com.ooc.OCI.CloseCB;

import java.security.cert.X509Certificate;
import java.util.Vector;

import dalreria.OCI.Security.Orientation;
import dalreria.corba.LocalObject;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESOURCES;

/**
*  The {@link com.ooc.OCI.TransportInfo TransportInfo} implementation.
*/
public class TransportInfo
    extends
        LocalObject
    implements 
        dalreria.OCI.Security.TransportInfo
{
    /**
    *  The connector, if the transport lives in client mode.
    */
    Connector connector_;

    /**
    *  The acceptor, if the transport lives in server mode.
    */
    Acceptor acceptor_;

    /**
    *  The {@link Transport Transport} instance; null once destroyed.
    */
    Transport transport_;

    /**
    *  The orientation field; it is not set by this class, see
    *  {@link #orientation() orientation()}.
    */
    Orientation orientation_;

    /**
    *  The {@link CloseCB CloseCB} instances.
    */
    private Vector
    closeCBVec_ = new Vector();

    /**
    *  Returns the tag designating the protocol.
    *  @return The protocol tag.
    */
    public synchronized int
    tag()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();

        return transport_.tag();
    }
      
    /**
    *  Returns the cerificate chain to identify the client.
    *  @return The certificate chain.
    */
    public synchronized X509Certificate[]
    client_certificate_chain()
    {
        // transport_ is null once _A_destroy has run. From then on every accessor that checks it
        // throws NO_RESOURCES.
        if (transport_ == null)
            throw new NO_RESOURCES();
        
        return transport_.client_cert_chain_;
    }
      
    /**
    *  Returns the cerificate chain to identify the server.
    *  @return The certificate chain.
    */
    public synchronized X509Certificate[]
    server_certificate_chain()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();
        
        return transport_.server_cert_chain_;
    }

    /**
    *  Returns the (local) address the <code>Transport</code> lives in.
    *  @return The (local) address in byte form.
    */
    public synchronized byte[]
    addr()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();

        return transport_.socket_.getLocalAddress().getAddress();
    }
      
    /**
    *  Returns the (local) port the <code>Transport</code> lives in.
    *  @return The (local) port.
    */
    public synchronized short
    port()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();

        int port = transport_.socket_.getLocalPort();
        // Ports above 32767 do not fit a signed short and are returned negative; e.g. 65535 gives
        // 65535 - 65535 - 1 = -1, and 40000 gives -25536.
        if (port >= 32768)
            return (short)(port - 65535 - 1);
        return (short)port;
    }
      
    /**
    *  Returns the remote address the <code>Transport</code> lives in.
    *  @return The remote address.
    */
    public synchronized byte[]
    remote_addr()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();

        return transport_.socket_.getInetAddress().getAddress();
    }
      
    /**
    *  Returns the remote port the <code>Transport</code> lives in.
    *  @return The remote port.
    */
    public synchronized short
    remote_port()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();

        int port = transport_.socket_.getPort();
        if (port >= 32768)
            return (short)(port - 65535 - 1);
        return (short)port;
    }

    /**
    *  Returns the {@link com.ooc.OCI.ConnectorInfo ConnectorInfo} instance
    *  used to create this {@link Transport Transport} instance. Throws
    *  NO_RESOURCES if the {@link Transport Transport} was created by an 
    * {@link com.ooc.OCI.Acceptor Acceptor}.
    *  @return A ConnectorInfo instance.
    */
    public synchronized com.ooc.OCI.ConnectorInfo
    connector_info()
    {
        // connector_info and acceptor_info each answer for one orientation only, because the
        // constructors set exactly one of connector_ and acceptor_.
        if (connector_ == null)
            throw new NO_RESOURCES();

        return connector_.get_info();
    }

    /**
    *  Returns the {@link com.ooc.OCI.AcceptorInfo AcceptorInfo} instance
    *  used to create this {@link Transport Transport} instance. Throws
    *  NO_RESOURCES if the {@link Transport Transport} was created by a 
    * {@link com.ooc.OCI.Connector Connector}.
    *  @return An AcceptorInfo instance.
    */
    public synchronized com.ooc.OCI.AcceptorInfo
    acceptor_info()
    {
        if (acceptor_ == null)
            throw new NO_RESOURCES();

        return acceptor_.get_info();
    }

    /**
    *  Registers a close callback that will be invoked in the event the
    *  <code>Transport</code> is closed.
    *  @param close_cb The close callback.
    */
    public synchronized void
    add_close_cb(com.ooc.OCI.CloseCB close_cb)
    {
        int size = closeCBVec_.size();
        for (int i = 0; i < size; i++)
        {
            // Compares by identity, not equals. Registering the same object twice keeps a single
            // entry.
            if (closeCBVec_.elementAt(i) == close_cb)
                return;
        }
        closeCBVec_.addElement(close_cb);
    }
      
    /**
    *  Unregisters a close callback.
    *  @param close_cb The close callback.
    */
    public synchronized void
    remove_close_cb(com.ooc.OCI.CloseCB close_cb)
    {
        int size = closeCBVec_.size();
        for (int i = 0; i < size; i++)
        {
            // Only the first identical entry is removed, and an unknown callback is ignored. Since
            // add rejects duplicates, there is at most one entry.
            if (closeCBVec_.elementAt(i) == close_cb)
            {
                closeCBVec_.removeElementAt(i);
                return;
            }
        }
    }

    /**
    *  Returns the orientation of this TransportInfo. 
    *  An instance may live in client or server mode and won't change
    *  this mode during its whole lifetime.
    *  @return The orientation.
    */
    public Orientation
    orientation()
    {
        // Each constructor sets exactly one of acceptor_ and connector_, so the final throw is
        // reached only if neither is set.
        if (acceptor_ != null)
            return Orientation.Server;
        else if (connector_ != null)
            return Orientation.Client;

        throw new INTERNAL(); // should not happen
    }

    /**
    *  Returns a string indicating the wire mechanism.
    *  "SSL" will be returned followed by a comma, 
    *  followed by the number of the active cipher suite.
    *  @return The mechanism.
    */
    public synchronized String
    mechanism()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();

        // active_cipher is a short, so the result is "SSL," followed by its signed decimal value.
        return "SSL," + transport_.active_cipher;
    }

    /**
    *  Returns the credentials of the peer.
    *  @return The credentials.
    */
    public synchronized org.omg.SecurityLevel2.Credentials
    peer_credentials()
    {
        if (transport_ == null)
            throw new NO_RESOURCES();

        return transport_.peer_credentials_;
    }

    /** 
    *  Constructor for Client TransportInfo.
    *  @param transport The Transport instance.
    *  @param connector The Connector instance.
    */
    TransportInfo(Transport transport,
                  Connector connector)
    {
        // This is a client-mode instance: connector_ is set and acceptor_ stays null, which fixes
        // orientation() to Client.
        transport_ = transport;
        connector_ = connector;
    }

    /** 
    *  Constructor for Server TransportInfo.
    *  @param transport The Transport instance.
    *  @param acceptor The Acceptor instance.
    */
    TransportInfo(Transport transport,
                  Acceptor acceptor)
    {
        transport_ = transport;
        acceptor_ = acceptor;
    }

    /** 
    *  Calls all {@link com.ooc.OCI.CloseCB CloseCB}s belonging to this 
    *  instance.
    */
    synchronized void
    _A_callCloseCB(com.ooc.OCI.TransportInfo info)
    {
        Vector callbacks = (Vector)closeCBVec_.clone();
        int size = callbacks.size();
        // Callbacks run in registration order while this lock is held. The list is copied first, so
        // a callback added during the loop is not called in this pass.
        for (int i = 0; i < size; i++)
            ((com.ooc.OCI.CloseCB)callbacks.elementAt(i)).close_cb(info);
    }

    /** 
    *  Destroys this instance.
    */
    synchronized void
    _A_destroy()
    {
        // After this the guarded accessors throw NO_RESOURCES. Callbacks can still be registered
        // and removed on this instance.
        transport_ = null;
    }
}
