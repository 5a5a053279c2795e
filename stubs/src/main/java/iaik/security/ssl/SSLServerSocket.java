// Replacement for IAIK's iaik.security.ssl.SSLServerSocket: a TCP server socket whose accepted connections are iaik SSLSockets on JSSE.
package iaik.security.ssl;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SSLServerSocket extends ServerSocket {
    private SSLServerContext context_;

    /**
     * Listens on the port (0 picks a free one).
     */
    public SSLServerSocket(int port, SSLServerContext context) throws IOException {
	super(port);
	context_ = context;
    }

    /**
     * Returns the connection without handshaking; its first stream runs the handshake with the
     * context's settings of that moment.
     */
    public Socket accept() throws IOException {
	return new SSLSocket(super.accept(), context_);
    }
}
