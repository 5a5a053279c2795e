// Replacement for IAIK's iaik.security.ssl.SSLContext: the settings an SSLSocket hands on to JSSE (javax.net.ssl).
package iaik.security.ssl;

import iaik.pkcs.pkcs8.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Each SSLSocket builds its own JSSE context from these settings when it handshakes, so JSSE
 * caches no session between sockets and every handshake is a full one that asks the trust
 * deciders.
 */
public class SSLContext {
    /*
     * The DH_anon suites are in JSSE's jdk.tls.disabledAlgorithms ("anon"); the default mechanism
     * (dalreria.ssliop.exportable_only=true) selects them, so "anon" is taken out of that security
     * property here, before this package first uses JSSE. Nothing else in it is changed.
     */
    static {
	String disabled = Security.getProperty("jdk.tls.disabledAlgorithms");
	if (disabled != null) {
	    StringBuffer kept = new StringBuffer();
	    String[] entries = disabled.split(",");
	    for (int i = 0; i < entries.length; i++) {
		if (!entries[i].trim().equalsIgnoreCase("anon")) {
		    kept.append(kept.length() == 0 ? "" : ",").append(entries[i]);
		}
	    }
	    Security.setProperty("jdk.tls.disabledAlgorithms", kept.toString());
	}
    }

    CipherSuite[] enabled_suites_ = CipherSuite.getDefault();
    ClientTrustDecider client_trust_decider_;
    SecureRandom random_;
    private DefaultSessionManager session_manager_ = new DefaultSessionManager();

    public void setEnabledCipherSuites(CipherSuite[] suites) {
	enabled_suites_ = suites.clone();
    }

    /**
     * Asked for the client certificate and to judge the server's chain.
     */
    public void setTrustDecider(ClientTrustDecider decider) {
	client_trust_decider_ = decider;
    }

    public DefaultSessionManager getSessionManager() {
	return session_manager_;
    }

    /**
     * The JDK key that JSSE signs with: an iaik.pkcs.pkcs8 key hands over the JDK key it wraps.
     */
    static PrivateKey jdkKey(PrivateKey key) {
	return (key instanceof PrivateKeyInfo) ? ((PrivateKeyInfo) key).getKey() : key;
    }

    /**
     * The chain as the JDK parses it, for JSSE to send.
     */
    static X509Certificate[] jdkChain(X509Certificate[] chain) throws CertificateException {
	CertificateFactory cf = CertificateFactory.getInstance("X.509");
	X509Certificate[] result = new X509Certificate[chain.length];
	for (int i = 0; i < chain.length; i++) {
	    result[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(chain[i].getEncoded()));
	}
	return result;
    }

    /**
     * A chain received over JSSE, re-parsed into iaik certificates (leaf first).
     */
    static iaik.x509.X509Certificate[] iaikChain(java.security.cert.Certificate[] chain) throws CertificateException {
	iaik.x509.X509Certificate[] result = new iaik.x509.X509Certificate[chain.length];
	for (int i = 0; i < chain.length; i++) {
	    result[i] = new iaik.x509.X509Certificate(chain[i].getEncoded());
	}
	return result;
    }
}
