package dalreria.ssliop.iaik;

import com.ooc.OCI.Buffer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.cert.X509Certificate;

import dalreria.corba.LocalObject;
import dalreria.util.Debug;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

/**
*  The {@link com.ooc.OCI.Transport Transport} implementation.
*/
public class Transport
    extends
        LocalObject
    implements 
        com.ooc.OCI.Transport
{
    /** 
    *  An instance of the {@link TransportInfo TransportInfo} class.
    */
    TransportInfo info_;

    /** 
    *  The tag of the protocol.
    */
    int protocol_tag_;

    /** 
    *  The transport features.
    */
    SSLIOP_TransportFeatures features_;

    /** 
    *  If the transport is in client mode, this instance contains the client
    *  connector.
    */
    Connector connector_;

    /** 
    *  If the transport is in server mode, this instance contains the server
    *  acceptor.
    */
    Acceptor acceptor_;

    /** 
    *  The peer credentials.
    */
    Credentials peer_credentials_;

    /** 
    *  The SSL socket instance.
    */
    Socket socket_;

    /**
    *  The active cipher in use.
    */
    short active_cipher;

    /**
    *  The server certificate chain.
    */
    X509Certificate server_cert_chain_[];

    /**
    *  The client certificate chain.
    */
    X509Certificate client_cert_chain_[];

    /**
    *  The SO_TIMEOUT parameter.
    */
    int soTimeout_;

    /**
    *  Returns the tag designating the protocol.
    *  @return The protocol tag.
    */
    public int
    tag()
    {
        return protocol_tag_;
    }
      
    /**
    *  Returns an implementation specific handle.
    *  @return An implementation specific handle.
    */
    public int
    handle()
    {
        // Always throws NO_IMPLEMENT; this transport exposes no native handle.
        throw new NO_IMPLEMENT();
    }
      
    /**
    *  Write function that does user level fragmentation on top
    *  of a transport, based on the value of fragment.
    *  If necessary, more than one message of the underlying
    *  transport is used.
    *  @return fragmentation The max size of a message supported by the transport.
    *  Return 0 to indicate unlimited.
    */
    public int
    fragmentation()
    {
        return 0; // Unlimited
    }

    public void
    close()
    {
        // socket_ is cleared only after a successful close, so calling close() again after that
        // does nothing.
        if (socket_ != null)
            shutdown();
    }

    /**
    *  Converts a signed byte to its unsigned value.
    */
    private int
    convert(byte b)
    {
        if (b < 0)
        {
            // Maps -128..-1 to 128..255; e.g. -64 becomes 255 - 64 + 1 = 192.
            return 255 + b + 1;
        }
        return b;
    }

    public void
    shutdown()
    {
        // This logging must come before _A_destroy below, because remote_addr() and remote_port()
        // throw NO_RESOURCES once the info is destroyed.
        if (Debug.debug == true)
        {
            if (acceptor_ != null)
            {
                String msg;

                if (info_.acceptor_info() != null)
                    msg = "SSLIOP: Closing connection from ";
                else
                    msg = "SSLIOP: Closing connection to ";

                byte addr[] = info_.remote_addr();

                msg += convert(addr[0]);
                msg += ".";
                msg += convert(addr[1]);
                msg += ".";
                msg += convert(addr[2]);
                msg += ".";
                msg += convert(addr[3]);
                msg += ":";

                int port = info_.remote_port();
                // remote_port() returns a signed short, so ports of 32768 and above arrive
                // negative; e.g. -1 becomes 65535 + (-1) + 1 = 65535.
                if (port < 0)
                {
                    port = 65535 + port + 1;
                }
                msg += port;

                Debug.println("SSL", msg);
            }

            if (connector_ != null)
            {
                String msg;

                if (info_.connector_info() != null)
                    msg = "SSLIOP: Closing connection from ";
                else
                    msg = "SSLIOP: Closing connection to ";

                byte addr[] = info_.remote_addr();

                msg += convert(addr[0]);
                msg += ".";
                msg += convert(addr[1]);
                msg += ".";
                msg += convert(addr[2]);
                msg += ".";
                msg += convert(addr[3]);
                msg += ":";

                int port = info_.remote_port();
                if (port < 0)
                {
                    port = 65535 + port + 1;
                }
                msg += port;

                Debug.println("SSL", msg);
            }
        }

        // call the "close-callbacks"
        info_._A_callCloseCB(info_);
        // The close callbacks run first, while the info still answers queries. After this line the
        // guarded info accessors throw NO_RESOURCES.
        info_._A_destroy();

        try
        {
            // A failed close is ignored and socket_ stays set, so a later close() or finalize runs
            // the whole shutdown again, callbacks included.
            socket_.close();
            socket_ = null;
        }
        catch (IOException ex)
        {
            // ignore it, we're closing
        }
    }

    /** 
    *  Receives data over this transport and
    *  throws an exception if nothing is received.
    *  @param buffer The buffer where the received data is filled in.
    *  @param block If set to true, receive blocks until 'buffer' is completely filled.
    */
    public void
    receive(Buffer buffer, boolean block)
    {
        try
        {
            if (block == true)
            {
                // SO_TIMEOUT 0 waits indefinitely. soTimeout_ caches the last value set, so the
                // socket is only touched when the value changes; all send and receive methods
                // share this cache.
                if (soTimeout_ != 0)
                {
                    soTimeout_ = 0;
                    socket_.setSoTimeout(soTimeout_);
                }
            }
            else
            {
                // Non-blocking mode is emulated with a 1 ms read timeout. The timeout exception
                // then ends the call with a partly filled buffer.
                if (soTimeout_ != 1)
                {
                    soTimeout_ = 1;
                    socket_.setSoTimeout(soTimeout_);
                }
            }

            // A single read may return fewer bytes than asked, so reading repeats until the buffer
            // is full.
            while (buffer.is_full() == false)
            {
                int count = socket_.getInputStream().read(buffer.data(),
                                                         buffer.pos(),
                                                         buffer.rest_length());
                // read returns -1 at end of stream, meaning the peer closed. This is reported as
                // COMM_FAILURE with minor code 3.
                if (count <= 0)
                    throw new COMM_FAILURE("", 3, CompletionStatus.COMPLETED_MAYBE);

                buffer.advance(count);
            }
        }
        catch (InterruptedIOException ex)
        {
            // A timeout is not an error here: the position advances by the bytes the exception
            // reports, and the caller sees a short buffer.
            buffer.advance(ex.bytesTransferred);
        }
        catch (IOException ex)
        {
            throw new COMM_FAILURE(ex.getMessage(), 
                                   1,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
        catch (NullPointerException ex)
        {
            // socket_ is null after shutdown, so using a closed transport lands here and maps to
            // COMM_FAILURE minor 1, like any I/O error.
            throw new COMM_FAILURE(ex.getMessage(), 
                                   1,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
    }

    /** 
    *  Receives data over this transport.
    *  @param buffer The buffer where the received data is filled in.
    *  @param block If set to true, receive blocks until 'buffer' is completely filled.
    *  @return true if something could be read from the peer, otherwise false.
    */
    public boolean
    receive_detect(Buffer buffer, boolean block)
    {
        try
        {
            if (block == true)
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
                    soTimeout_ = 1;
                    socket_.setSoTimeout(soTimeout_);
                }
            }

            while (buffer.is_full() == false)
            {
                int count = socket_.getInputStream().read(buffer.data(),
                                                         buffer.pos(),
                                                         buffer.rest_length());
                // Unlike receive, end of stream, I/O errors and a closed transport yield false
                // instead of an exception. A timeout still yields true.
                if (count <= 0)
                    return false;

                buffer.advance(count);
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

    /** 
    *  Receives data over this transport and
    *  throws an exception if nothing is received.
    *  @param buffer The buffer where the received data is filled in.
    *  @param timeout The timeout in milliseconds.
    */
    public void
    receive_timeout(Buffer buffer, 
                    int timeout)
    {
        // Negative timeouts are rejected. 0 means wait indefinitely; any other value is the read
        // timeout in milliseconds.
        if (timeout < 0)
            throw new InternalError();

        try
        {
            if (timeout == 0) // block
            {
                if (soTimeout_ != 0)
                {
                    soTimeout_ = 0;
                    socket_.setSoTimeout(soTimeout_);
                }
            }
            else
            {
                if (soTimeout_ != timeout)
                {
                    soTimeout_ = timeout;
                    socket_.setSoTimeout(soTimeout_);
                }
            }

            while (buffer.is_full() == false)
            {
                int count = socket_.getInputStream().read(buffer.data(),
                                                         buffer.pos(),
                                                         buffer.rest_length());
                if (count <= 0)
                    throw new COMM_FAILURE("", 3, CompletionStatus.COMPLETED_MAYBE);

                buffer.advance(count);
            }
        }
        catch (InterruptedIOException ex)
        {
            buffer.advance(ex.bytesTransferred);
        }
        catch (IOException ex)
        {
            throw new COMM_FAILURE(ex.getMessage(), 
                                   1,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
        catch (NullPointerException ex)
        {
            throw new COMM_FAILURE(ex.getMessage(), 
                                   1,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
    }

    /** 
    *  Send data over this transport.
    *  @param buffer The data to be transferd.
    *  @param block If set to true, send blocks until the data in
    *  'buffer' is completely transferd.
    */
    public void
    send(Buffer buffer, boolean block)
    {
        try
        {
            if (block == true)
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
                    soTimeout_ = 1;
                    socket_.setSoTimeout(soTimeout_);
                }
            }

            OutputStream os = socket_.getOutputStream();
            // The whole remaining range is written in one call. On success the position jumps to
            // the end of the buffer.
            os.write(buffer.data(), buffer.pos(), buffer.rest_length());
            os.flush();
            buffer.pos(buffer.length());
        }
        catch (InterruptedIOException ex)
        {
            // On a timeout only the reported bytes are consumed, leaving the rest for a later
            // send.
            buffer.advance(ex.bytesTransferred);
        }
        catch (IOException ex)
        {
            // Send failures use minor code 2, receive failures minor code 1.
            throw new COMM_FAILURE(ex.getMessage(), 
                                   2,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
        catch (NullPointerException ex)
        {
            throw new COMM_FAILURE(ex.getMessage(), 
                                   2,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
    }

    /** 
    *  Send data over this transport.
    *  @param buffer The data to be transferd.
    *  @param block If set to true, send blocks until the data in
    *  'buffer' is completely transferd.
    *  @return true if all data could be sent, otherwise false.
    */
    public boolean
    send_detect(Buffer buffer, boolean block)
    {
        try
        {
            if (block == true)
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
                    soTimeout_ = 1;
                    socket_.setSoTimeout(soTimeout_);
                }
            }

            OutputStream os = socket_.getOutputStream();
            os.write(buffer.data(), buffer.pos(), buffer.rest_length());
            os.flush();
            buffer.pos(buffer.length());
        }
        catch (InterruptedIOException ex)
        {
            buffer.advance(ex.bytesTransferred);
        }
        catch (IOException ex)
        {
            // Returns false on an I/O failure or a closed transport; a timeout still returns true.
            return false;
        }
        catch (NullPointerException ex)
        {
            return false;
        }

        return true;
    }

    /** 
    *  Send data over this transport.
    *  @param buffer The data to be transferd.
    *  @param timeout The timeout in milliseconds.
    */
    public void
    send_timeout(Buffer buffer, 
                 int timeout)
    {
        if (timeout < 0)
            throw new InternalError();

        try
        {
            // Here 0 is raised to 1 ms, so unlike receive_timeout a zero timeout never selects an
            // indefinite wait.
            if (timeout < 1)
                timeout = 1;

            if (soTimeout_ != timeout)
            {
                soTimeout_ = timeout;
                socket_.setSoTimeout(soTimeout_);
            }

            OutputStream os = socket_.getOutputStream();
            os.write(buffer.data(), buffer.pos(), buffer.rest_length());
            os.flush();
            buffer.pos(buffer.length());
        }
        catch (InterruptedIOException ex)
        {
            buffer.advance(ex.bytesTransferred);
        }
        catch (IOException ex)
        {
            throw new COMM_FAILURE(ex.getMessage(), 
                                   2,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
        catch (NullPointerException ex)
        {
            throw new COMM_FAILURE(ex.getMessage(), 
                                   2,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
    }

    /** 
    *  Retrieve the transport information.
    *  @return The {@link com.ooc.OCI.TransportInfo TransportInfo} instance.
    */
    public com.ooc.OCI.TransportInfo
    get_info()
    {
        return info_;
    }

    /** 
    *  Constructor.
    *  @param connector The Connector instance.
    */
    Transport(Connector connector,
              Socket socket)
    {
        socket_ = socket;

        connector_ = connector;
        protocol_tag_ = connector_.tag();
        info_ = new TransportInfo(this, connector_);
        features_ = connector_.features_;

        // The local credentials come from the connector's features and must be this package's
        // Credentials, or the cast throws ClassCastException.
        Credentials credentials = (Credentials)features_.invoc_credentials;
        // In client mode the local side is the client. Its own chain therefore comes from the
        // local credentials, and the server chain comes from the peer at the end.
        client_cert_chain_ = credentials.client_certificate_chain();
        active_cipher = credentials.ssl_.getActiveCipher(socket);
        peer_credentials_ = new Credentials(credentials, socket);
        peer_credentials_._A_initialize_target(credentials, socket);
        server_cert_chain_ = peer_credentials_.ssl_.getPeerCertificateChain(socket);
    }

    /** 
    *  Constructor.
    *  @param acceptor The Acceptor instance.
    */
    Transport(Acceptor acceptor,
              Socket socket)
    {
        socket_ = socket;

        acceptor_ = acceptor;
        protocol_tag_ = acceptor_.tag();
        info_ = new TransportInfo(this, acceptor_);
        peer_credentials_ = new Credentials(acceptor_.accepting_credentials_, socket);
        peer_credentials_._A_initialize_received(acceptor_.accepting_credentials_, socket);

        // In server mode the roles swap: the server chain is this side's own, and the client chain
        // is whatever the peer presented.
        server_cert_chain_ = acceptor_.accepting_credentials_.server_certificate_chain();
        client_cert_chain_ = peer_credentials_.ssl_.getPeerCertificateChain(socket);
    }


    public void 
    finalize()
        throws Throwable
    {
        // If the object is collected without close(), this closes a still-open socket and also
        // runs the close callbacks.
        if (socket_ != null)
            close();

        super.finalize();
    }
}
