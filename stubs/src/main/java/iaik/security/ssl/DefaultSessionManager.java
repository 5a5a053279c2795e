// Replacement for IAIK's iaik.security.ssl.DefaultSessionManager: the session cache of a context.
package iaik.security.ssl;

/**
 * The callers only hold it. Sessions are not cached in this replacement: every SSLSocket gets its
 * own JSSE context, so every connection makes a full handshake.
 */
public class DefaultSessionManager {
}
