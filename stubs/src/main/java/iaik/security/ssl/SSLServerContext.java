// Replacement for IAIK's iaik.security.ssl.SSLServerContext: the settings of accepted sockets, on JSSE.
package iaik.security.ssl;

import java.security.KeyPair;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.crypto.spec.DHParameterSpec;

/**
 * Read anew by each accepted socket when it handshakes, so changes after the server socket is
 * bound apply to the next connection.
 *
 * JSSE has no hook for a context's own DH parameters, its temporary RSA key or a static-DH
 * certificate: setDHParameter, setRSATempKeyPair and setDHCertificate only record them. JSSE
 * makes its own ephemeral DH keys (2048-bit groups), there are no export suites to want a
 * temporary RSA key, and the static-DH suites are never offered.
 */
public class SSLServerContext extends SSLContext {
    X509Certificate[] dsa_chain_;
    PrivateKey dsa_key_;
    X509Certificate[] dh_chain_;
    PrivateKey dh_key_;
    DHParameterSpec dh_parameter_;
    KeyPair rsa_temp_key_pair_;
    ServerTrustDecider server_trust_decider_;
    byte[] client_certificate_types_;
    Principal[] client_certificate_authorities_;

    public SSLServerContext() { }

    /**
     * The DSA certificate chain (leaf first) and key that the DHE_DSS suites authenticate with.
     */
    public void setDSACertificate(X509Certificate[] chain, PrivateKey key) throws CertificateException {
	dsa_chain_ = jdkChain(chain);
	dsa_key_ = jdkKey(key);
    }

    /**
     * Recorded only: the static-DH suites have no JSSE counterpart.
     */
    public void setDHCertificate(X509Certificate[] chain, PrivateKey key) throws CertificateException {
	dh_chain_ = jdkChain(chain);
	dh_key_ = key;
    }

    /**
     * Recorded only (JSSE chooses its own DH groups); the DHE and anon suites need it set.
     */
    public void setDHParameter(DHParameterSpec parameter) {
	dh_parameter_ = parameter;
    }

    /**
     * Recorded only: JSSE has no export suites.
     */
    public void setRSATempKeyPair(KeyPair key_pair) {
	rsa_temp_key_pair_ = key_pair;
    }

    /**
     * Judges the client's certificate chain.
     */
    public void setTrustDecider(ServerTrustDecider decider) {
	server_trust_decider_ = decider;
    }

    /**
     * Non-null types ask each client for a certificate; null types ask none. JSSE writes its own
     * certificate types and names no authorities in the request (it takes them from trusted
     * certificates, and only names are given here), so both are only recorded.
     */
    public void setRequireClientCertificate(byte[] types, Principal[] authorities) {
	client_certificate_types_ = types;
	client_certificate_authorities_ = authorities;
    }

    /**
     * Keeps, and returns, the enabled suites this context can serve: DH_anon and DHE_DSS need the
     * DH parameters, DHE_DSS also the DSA certificate. Static DH (DH_DSS, DH_RSA) has no JSSE
     * counterpart, and RSA and DHE_RSA have no RSA certificate to use, so those are dropped.
     */
    public CipherSuite[] updateCipherSuites() {
	Vector kept = new Vector();
	for (int i = 0; i < enabled_suites_.length; i++) {
	    CipherSuite suite = enabled_suites_[i];
	    if (suite == null || dh_parameter_ == null) {
		continue;
	    }
	    String kx = suite.getKeyExchangeAlgorithm();
	    if (kx.startsWith("DH_anon") || (kx.startsWith("DHE_DSS") && dsa_chain_ != null)) {
		kept.addElement(suite);
	    }
	}
	enabled_suites_ = new CipherSuite[kept.size()];
	kept.copyInto(enabled_suites_);
	return enabled_suites_.clone();
    }
}
