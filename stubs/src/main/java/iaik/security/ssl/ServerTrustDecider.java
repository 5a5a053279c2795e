// Replacement for IAIK's iaik.security.ssl.ServerTrustDecider: the server's judge of client certificates, called from JSSE's trust manager.
package iaik.security.ssl;

public interface ServerTrustDecider {
    /**
     * Called once per handshake with the client's chain, or with null when a client certificate
     * was asked for and none came; false aborts the handshake.
     */
    boolean isTrustedPeer(SSLCertificate certificate);
}
