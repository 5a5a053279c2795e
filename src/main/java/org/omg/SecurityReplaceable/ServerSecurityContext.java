/*
 * Declares the server side of a security context: on top of SecurityContext, it exposes received
 * and server credentials, the options and delegation mode in use, and the server's supported and
 * required options.
 */
package org.omg.SecurityReplaceable;

import org.omg.Security.DelegationMode;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.ReceivedCredentials;

public interface ServerSecurityContext extends SecurityContext
{
    /**
     * Returns ReceivedCredentials, unlike server_credentials, which returns the plain Credentials
     * type.
     */
    ReceivedCredentials received_credentials();

    Credentials server_credentials();

    short association_options_used();

    DelegationMode delegation_mode();

    short server_options_supported();

    short server_options_required();

    byte[] server_security_name();
} // interface ServerSecurityContext
