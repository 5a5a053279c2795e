// Replacement for IAIK's iaik.security.ssl.SSLSocket: an SSL connection, run by a JSSE (javax.net.ssl) TLS 1.2 socket layered on a TCP socket.
package iaik.security.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Made connected (TCP only); the first getInputStream or getOutputStream runs the handshake and
 * an IOException there is the failed handshake. The socket methods the callers use (streams,
 * close, setSoTimeout, setTcpNoDelay, addresses and ports) act on the TCP connection; the
 * others see an unconnected Socket.
 *
 * The handshake offers the JSSE suites of the context's enabled legacy suites
 * (CipherSuite.jsseName), and getActiveCipherSuite maps the negotiated one back to the first
 * enabled legacy suite negotiated as it. The trust deciders are called from this socket's JSSE
 * key and trust managers.
 */
public class SSLSocket extends Socket {
    private final SSLContext context_;
    private final Socket socket_;
    private final boolean client_;
    private final Object lock_ = new Object();

    private volatile javax.net.ssl.SSLSocket ssl_;
    private CipherSuite active_suite_;
    private iaik.x509.X509Certificate[] peer_chain_;
    private PrintStream debug_;

    // Set by the handshake's key and trust managers.
    private boolean peer_judged_;
    private X509Certificate[] client_chain_;
    private PrivateKey client_key_;

    /**
     * Connects to the server; the handshake waits for the first stream.
     */
    public SSLSocket(InetAddress host, int port, SSLContext context) throws IOException {
	context_ = context;
	client_ = true;
	socket_ = new Socket(host, port);
    }

    /**
     * The server side of an accepted connection.
     */
    SSLSocket(Socket accepted, SSLServerContext context) {
	context_ = context;
	client_ = false;
	socket_ = accepted;
    }

    public InputStream getInputStream() throws IOException {
	return handshake().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
	return handshake().getOutputStream();
    }

    /**
     * The peer's certificate chain as iaik certificates, leaf first, or null if it sent none or
     * the handshake has not run.
     */
    public iaik.x509.X509Certificate[] getPeerCertificateChain() {
	return peer_chain_;
    }

    /**
     * The legacy suite negotiated, or null before the handshake.
     */
    public CipherSuite getActiveCipherSuite() {
	return active_suite_;
    }

    /**
     * Where the handshake's outcome is reported (JSSE's own trace is switched on by the
     * javax.net.debug system property only).
     */
    public void setDebugStream(PrintStream debug) {
	debug_ = debug;
    }

    /**
     * Also ends a handshake running in another thread.
     */
    public void close() throws IOException {
	javax.net.ssl.SSLSocket ssl = ssl_;
	if (ssl != null) {
	    ssl.close();
	} else {
	    socket_.close();
	}
    }

    public void setSoTimeout(int timeout) throws SocketException {
	socket_.setSoTimeout(timeout);
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
	socket_.setTcpNoDelay(on);
    }

    public InetAddress getInetAddress() {
	return socket_.getInetAddress();
    }

    public int getPort() {
	return socket_.getPort();
    }

    public InetAddress getLocalAddress() {
	return socket_.getLocalAddress();
    }

    public int getLocalPort() {
	return socket_.getLocalPort();
    }

    public String toString() {
	return "iaik.security.ssl.SSLSocket[" + socket_ + (active_suite_ == null ? "" : ", " + active_suite_) + "]";
    }

    /**
     * Runs the handshake once, with the context's settings of now. A failed handshake closes the
     * connection and throws.
     */
    private javax.net.ssl.SSLSocket handshake() throws IOException {
	synchronized (lock_) {
	    if (ssl_ != null) {
		return ssl_;
	    }
	    CipherSuite[] enabled = context_.enabled_suites_;
	    SSLServerContext server = client_ ? null : (SSLServerContext) context_;
	    javax.net.ssl.SSLSocket ssl;
	    try {
		javax.net.ssl.SSLContext jsse = javax.net.ssl.SSLContext.getInstance("TLSv1.2");
		jsse.init(new KeyManager[] {new Keys()}, new TrustManager[] {new Trust()}, context_.random_);
		ssl = (javax.net.ssl.SSLSocket) jsse.getSocketFactory().createSocket(
		    socket_, socket_.getInetAddress().getHostAddress(), socket_.getPort(), true);
	    } catch (IOException ioe) {
		socket_.close();
		throw ioe;
	    } catch (Exception e) {
		socket_.close();
		throw new SSLHandshakeException("Cannot set up JSSE: " + e);
	    }
	    try {
		ssl.setUseClientMode(client_);
		ssl.setEnabledProtocols(new String[] {"TLSv1.2"});
		ssl.setEnabledCipherSuites(CipherSuite.toJSSE(enabled));
		boolean ask_certificate = server != null && server.client_certificate_types_ != null;
		if (ask_certificate) {
		    // JSSE then asks the client for a certificate, except on an anon suite.
		    ssl.setWantClientAuth(true);
		}
		ssl.startHandshake();

		active_suite_ = CipherSuite.fromJSSE(ssl.getSession().getCipherSuite(), enabled);
		try {
		    peer_chain_ = SSLContext.iaikChain(ssl.getSession().getPeerCertificates());
		} catch (SSLPeerUnverifiedException none) {
		    peer_chain_ = null;
		}
		// JSSE calls no trust manager when the client sent no certificate, so the decider
		// hears of it here, after the handshake.
		if (ask_certificate && !peer_judged_ && !active_suite_.isAnonymous()
		    && server.server_trust_decider_ != null
		    && !server.server_trust_decider_.isTrustedPeer(null)) {
		    throw new SSLHandshakeException("Client sent no certificate");
		}
	    } catch (IOException ioe) {
		report("handshake failed: " + ioe);
		ssl.close();
		throw ioe;
	    } catch (CertificateException ce) {
		report("handshake failed: " + ce);
		ssl.close();
		throw new SSLHandshakeException("Bad peer certificate: " + ce);
	    }
	    report("handshake done: " + active_suite_ + " (" + ssl.getSession().getCipherSuite() + ", "
		   + ssl.getSession().getProtocol() + "), peer "
		   + (peer_chain_ == null ? "anonymous" : peer_chain_[0].getSubjectDN().toString()));
	    ssl_ = ssl;
	    return ssl_;
	}
    }

    private void report(String message) {
	if (debug_ != null) {
	    debug_.println("SSLSocket " + socket_ + ": " + message);
	}
    }

    private static final String CLIENT_ALIAS = "client";
    private static final String DSA_ALIAS = "DSA";

    /**
     * The certificate and key this side sends: the server's from its context, the client's from
     * its ClientTrustDecider.
     */
    private final class Keys extends X509ExtendedKeyManager {
	/**
	 * Asks the decider for a chain, naming the key exchange algorithm of the suite being
	 * negotiated ("DHE_DSS", "RSA", ...). The types are the ClientCertificateType codes of the
	 * key types the server accepts that a TLS 1.2 client certificate can have ("EC", "RSA",
	 * "DSA", in JSSE's order).
	 */
	public String chooseClientAlias(String[] key_types, Principal[] issuers, Socket socket) {
	    ClientTrustDecider decider = context_.client_trust_decider_;
	    if (decider == null || key_types == null) {
		return null;
	    }
	    java.util.Vector asked = new java.util.Vector();
	    for (int i = 0; i < key_types.length; i++) {
		if ((key_types[i].equals("RSA") || key_types[i].equals("DSA") || key_types[i].equals("EC"))
		    && !asked.contains(key_types[i])) {
		    asked.addElement(key_types[i]);
		}
	    }
	    byte[] types = new byte[asked.size()];
	    for (int i = 0; i < types.length; i++) {
		types[i] = (byte) (asked.elementAt(i).equals("RSA") ? 1 : asked.elementAt(i).equals("DSA") ? 2 : 64);
	    }
	    Principal[] cas = new Principal[issuers == null ? 0 : issuers.length];
	    for (int i = 0; i < cas.length; i++) {
		try {
		    cas[i] = new iaik.asn1.structures.Name(((javax.security.auth.x500.X500Principal) issuers[i]).getEncoded());
		} catch (Exception e) {
		    cas[i] = issuers[i];
		}
	    }
	    javax.net.ssl.SSLSession handshake = socket instanceof javax.net.ssl.SSLSocket
		? ((javax.net.ssl.SSLSocket) socket).getHandshakeSession() : null;
	    CipherSuite suite = handshake == null ? null
		: CipherSuite.fromJSSE(handshake.getCipherSuite(), context_.enabled_suites_);
	    SSLCertificate certificate = suite == null ? null
		: decider.getCertificate(types, cas, suite.getKeyExchangeAlgorithm());
	    if (certificate != null) {
		try {
		    client_chain_ = SSLContext.jdkChain(certificate.getCertificateChain());
		} catch (CertificateException ce) {
		    report("client certificate not usable: " + ce);
		    return null;
		}
		client_key_ = SSLContext.jdkKey(decider.getPrivateKey());
		return CLIENT_ALIAS;
	    }
	    return null;
	}

	public String chooseServerAlias(String key_type, Principal[] issuers, Socket socket) {
	    SSLServerContext server = (SSLServerContext) context_;
	    return ("DSA".equals(key_type) && server.dsa_chain_ != null) ? DSA_ALIAS : null;
	}

	public X509Certificate[] getCertificateChain(String alias) {
	    if (CLIENT_ALIAS.equals(alias)) {
		return client_chain_;
	    }
	    return DSA_ALIAS.equals(alias) ? ((SSLServerContext) context_).dsa_chain_ : null;
	}

	public PrivateKey getPrivateKey(String alias) {
	    if (CLIENT_ALIAS.equals(alias)) {
		return client_key_;
	    }
	    return DSA_ALIAS.equals(alias) ? ((SSLServerContext) context_).dsa_key_ : null;
	}

	public String[] getClientAliases(String key_type, Principal[] issuers) {
	    return null;
	}

	public String[] getServerAliases(String key_type, Principal[] issuers) {
	    return null;
	}

	public String chooseEngineClientAlias(String[] key_types, Principal[] issuers, SSLEngine engine) {
	    return chooseClientAlias(key_types, issuers, null);
	}

	public String chooseEngineServerAlias(String key_type, Principal[] issuers, SSLEngine engine) {
	    return chooseServerAlias(key_type, issuers, null);
	}
    }

    /**
     * Hands the peer's chain, re-parsed into iaik certificates, to the trust decider; a refusal
     * aborts the handshake. No decider trusts every peer.
     */
    private final class Trust extends X509ExtendedTrustManager {
	public void checkClientTrusted(X509Certificate[] chain, String auth_type) throws CertificateException {
	    peer_judged_ = true;
	    ServerTrustDecider decider = ((SSLServerContext) context_).server_trust_decider_;
	    if (decider != null && !decider.isTrustedPeer(new SSLCertificate(SSLContext.iaikChain(chain)))) {
		throw new CertificateException("Client certificate chain not trusted");
	    }
	}

	public void checkServerTrusted(X509Certificate[] chain, String auth_type) throws CertificateException {
	    peer_judged_ = true;
	    ClientTrustDecider decider = context_.client_trust_decider_;
	    if (decider != null && !decider.isTrustedPeer(new SSLCertificate(SSLContext.iaikChain(chain)))) {
		throw new CertificateException("Server certificate chain not trusted");
	    }
	}

	public X509Certificate[] getAcceptedIssuers() {
	    return new X509Certificate[0];
	}

	public void checkClientTrusted(X509Certificate[] chain, String auth_type, Socket socket) throws CertificateException {
	    checkClientTrusted(chain, auth_type);
	}

	public void checkServerTrusted(X509Certificate[] chain, String auth_type, Socket socket) throws CertificateException {
	    checkServerTrusted(chain, auth_type);
	}

	public void checkClientTrusted(X509Certificate[] chain, String auth_type, SSLEngine engine) throws CertificateException {
	    checkClientTrusted(chain, auth_type);
	}

	public void checkServerTrusted(X509Certificate[] chain, String auth_type, SSLEngine engine) throws CertificateException {
	    checkServerTrusted(chain, auth_type);
	}
    }
}
