package dalreria.ssliop.iaik;

import iaik.security.ssl.SSLCertificate;
import iaik.security.ssl.ServerTrustDecider;

import dalreria.SecLev2.TrustedAuthority;
import dalreria.util.Debug;
import dalreria.util.List;

/**
*  Implementation of ServerTrustDecider.
*/
class SSL_IAIK_ServerTrustDecider
    implements
        ServerTrustDecider
{

    /**
    *  Whether to allow anonymous SSL connections.
    */
    boolean allow_anonymous_;

    /**
    *  Trusted authorities to be used.
    */
    List authorities_;

    /**
    *  Verify a peer certificate.
    *  @param peer_certificate The certificate chain.
    *  @return true if trusted, false otherwise.
    */
    public boolean isTrustedPeer(SSLCertificate peer_certificate)
    {
        // A null certificate means the peer sent none. The outcome then depends only on
        // allow_anonymous_, and no chain check runs.
        if (peer_certificate == null)
        {
            if (allow_anonymous_ == true)
            {
                if (Debug.debug == true)
                {
                    Debug.println("SSL", "SSLIOP:: Anonymous Connection allowed");
                }
                return true;
            }
            else
            {
                if (Debug.debug == true)
                {
                    Debug.println("SSL", "SSLIOP:: Anonymous Connection disallowed");
                }
                return false;
            }
        }

        // A peer that presents a certificate passes only if its chain verifies against the
        // authorities converted at construction.
        return SSL_IAIK_Context.verifyCertificateChain(peer_certificate.getCertificateChain(), authorities_);
    }

    /**
    *  Constructor.
    *  @param allow_anonymous Whether to allow anonymous SSL connections.
    *  @param authorities The list of trusted authorities.
    */
    SSL_IAIK_ServerTrustDecider(
        boolean allow_anonymous,
        TrustedAuthority authorities[])
    {
        allow_anonymous_ = allow_anonymous;
        // The array is converted once here, so every later check reuses the same list.
        authorities_ = SSL_IAIK_Context.getAuthorities(authorities);
    }
}
