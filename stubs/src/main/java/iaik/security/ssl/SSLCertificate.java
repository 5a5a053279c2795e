// Replacement for IAIK's iaik.security.ssl.SSLCertificate: a certificate chain sent or received in a handshake.
package iaik.security.ssl;

import iaik.x509.X509Certificate;

public class SSLCertificate {
    private X509Certificate[] chain_;

    /**
     * The chain, leaf first.
     */
    public SSLCertificate(X509Certificate[] chain) {
	chain_ = chain;
    }

    public X509Certificate[] getCertificateChain() {
	return chain_;
    }
}
