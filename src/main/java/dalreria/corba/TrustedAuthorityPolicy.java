/*
 * A policy that holds three TrustedAuthority arrays (its own, the client peer's and the server
 * peer's), fixed at construction and exposed through read methods. Null arguments are replaced
 * with empty arrays, so the accessors never return null.
 */
package dalreria.corba;

import dalreria.SecLev2.TrustedAuthority;

import org.omg.CORBA.Policy;

public class TrustedAuthorityPolicy  extends LocalObject
    implements dalreria.SecLev2.TrustedAuthorityPolicy
{
    private TrustedAuthority[] own_names_;
    private TrustedAuthority[] client_names_;
    private TrustedAuthority[] server_names_;

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show in this
     * policy.
     */
    public TrustedAuthority[] own_trusted_authorities() {
        return own_names_;
    }

    public TrustedAuthority[] client_peer_trusted_authorities() {
        return client_names_;
    }

    public TrustedAuthority[] server_peer_trusted_authorities() {
        return server_names_;
    }

    public TrustedAuthorityPolicy(TrustedAuthority[] own,
                                  TrustedAuthority[] client_peer,
                                  TrustedAuthority[] server_peer) 
    {
        this.own_names_ = own;
        this.client_names_ = client_peer;
        this.server_names_ = server_peer;
        
        // Each null argument becomes a zero-length array, so code that loops over the lists needs
        // no null check.
        if (this.own_names_ == null) {
            this.own_names_ = new TrustedAuthority[0];
        }
        if (this.client_names_ == null) {
            this.client_names_ = new TrustedAuthority[0];
        }
        if (this.server_names_ == null) {
            this.server_names_ = new TrustedAuthority[0];
        }
    }
    
    public int policy_type() {
        return 1000;
    }

    /**
     * Clones each array into a new policy. An array clone is shallow, so both policies share the
     * same TrustedAuthority objects.
     */
    public Policy copy() {
        return
            new TrustedAuthorityPolicy(
                own_names_.clone(),
                client_names_.clone(),
                server_names_.clone());
    }

    /**
     * Equality is by identity only, so a copy() result never equals its source.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return false;
    }

    public void destroy() {
    }
}
