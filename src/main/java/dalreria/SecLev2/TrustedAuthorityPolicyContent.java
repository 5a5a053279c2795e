/*
 * A mutable record with three TrustedAuthority arrays: own authorities, client peer authorities
 * and server peer authorities. These match the three accessors of TrustedAuthorityPolicy.
 */
package dalreria.SecLev2;

public final class TrustedAuthorityPolicyContent {
    public TrustedAuthority[] own_trusted_authorities;
    public TrustedAuthority[] client_peer_trusted_authorities;
    public TrustedAuthority[] server_peer_trusted_authorities;

    public TrustedAuthorityPolicyContent() {
    }

    public TrustedAuthorityPolicyContent(TrustedAuthority[] own_trusted_authorities,
            TrustedAuthority[] client_peer_trusted_authorities,
            TrustedAuthority[] server_peer_trusted_authorities) {
        // Each array is assigned by reference, and a null argument stays null.
        this.own_trusted_authorities = own_trusted_authorities;
        this.client_peer_trusted_authorities = client_peer_trusted_authorities;
        this.server_peer_trusted_authorities = server_peer_trusted_authorities;
    }
}
