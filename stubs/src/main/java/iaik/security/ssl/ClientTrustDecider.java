// Replacement for IAIK's iaik.security.ssl.ClientTrustDecider: the client's certificate source and judge of the server, called from JSSE's key and trust managers.
package iaik.security.ssl;

import java.security.Principal;
import java.security.PrivateKey;

public interface ClientTrustDecider {
    /**
     * Asked when the server requests a client certificate: the TLS ClientCertificateType codes
     * (1 rsa_sign, 2 dss_sign, 64 ecdsa_sign), the authorities the server names, and the key
     * exchange algorithm of the suite being negotiated ("DHE_DSS", "RSA", ...). Returns the chain
     * to send, or null to send none.
     */
    SSLCertificate getCertificate(byte[] certificateTypes, Principal[] certificateAuthorities,
				  String keyExchangeAlgorithm);

    /**
     * The private key of the chain getCertificate returned.
     */
    PrivateKey getPrivateKey();

    /**
     * Judges the server's chain; false aborts the handshake.
     */
    boolean isTrustedPeer(SSLCertificate certificate);
}
