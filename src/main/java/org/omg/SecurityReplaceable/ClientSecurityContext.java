/*
 * Declares the client side of a security context: besides every SecurityContext operation, it
 * reads back the options, delegation mode, mechanism data, credentials and server requirements of
 * the association.
 */
package org.omg.SecurityReplaceable;

import org.omg.Security.DelegationMode;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.TargetCredentials;

public interface ClientSecurityContext extends SecurityContext {
    short association_options_used();

    DelegationMode delegation_mode();

    /**
     * Returns a plain byte array rather than a holder, so this is a simple read with no
     * out-parameter.
     */
    byte[] mech_data();

    Credentials client_credentials();

    TargetCredentials target_credentials();

    short server_options_supported();

    short server_options_required();

    byte[] server_security_name();
}
