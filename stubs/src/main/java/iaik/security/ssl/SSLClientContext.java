// Replacement for IAIK's iaik.security.ssl.SSLClientContext: the settings of client sockets, on JSSE.
package iaik.security.ssl;

import java.security.SecureRandom;

public class SSLClientContext extends SSLContext {
    /**
     * Leaves the random source to JSSE's default.
     */
    public SSLClientContext() { }

    public SSLClientContext(SecureRandom random) {
	random_ = random;
    }
}
