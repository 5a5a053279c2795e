/*
 * A policy that returns three TrustedAuthority arrays: its own authorities, the client peer
 * authorities and the server peer authorities.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Policy;

public interface TrustedAuthorityPolicy extends Policy
{
    TrustedAuthority[] own_trusted_authorities();

    TrustedAuthority[] client_peer_trusted_authorities();

    TrustedAuthority[] server_peer_trusted_authorities();
}
