/*
 * Declares the operations that client and server contexts share, since both interfaces extend this
 * one. It covers state queries, token exchange, message protection and recovery, and refresh and
 * discard. Any result beyond the return value comes back through a Holder argument, so callers
 * pass a holder whose value the implementation fills in.
 */
package org.omg.SecurityReplaceable;

import org.omg.Security.AssociationStatus;
import org.omg.Security.ChannelBindings;
import org.omg.Security.OpaqueBufferHolder;
import org.omg.Security.QOP;
import org.omg.Security.QOPHolder;
import org.omg.Security.SecurityContextState;
import org.omg.Security.SecurityContextType;
import org.omg.SecurityLevel2.Credentials;
import org.omg.TimeBase.UtcTHolder;

public interface SecurityContext extends org.omg.CORBA.Object
{
    SecurityContextType context_type();

    SecurityContextState context_state();

    String mechanism();

    boolean supports_refresh();

    ChannelBindings chan_binding();

    Credentials peer_credentials();

    /**
     * in_buf is the input token, and any reply token is handed back in out_buf.
     */
    AssociationStatus continue_security_context(org.omg.Security.OpaqueBuffer in_buf, OpaqueBufferHolder out_buf);

    /**
     * Yields two outputs through holders: the protected message and a separate token.
     */
    void protect_message(org.omg.Security.OpaqueBuffer message, QOP requested_qop,
                         OpaqueBufferHolder protected_message, OpaqueBufferHolder token);

    /**
     * Takes back the protected_message and token pair and fills qop_used and message through their
     * holders.
     */
    void reclaim_message(org.omg.Security.OpaqueBuffer protected_message, org.omg.Security.OpaqueBuffer token,
                         QOPHolder qop_used, OpaqueBufferHolder message);

    /**
     * utcexpiry is an out-parameter that is filled alongside the boolean result.
     */
    boolean is_valid(UtcTHolder utcexpiry);

    boolean refresh_security_context(org.omg.Security.OpaqueBuffer token, OpaqueBufferHolder new_token);

    boolean process_refresh_token(org.omg.Security.OpaqueBuffer token);

    /**
     * Takes discard_credentials as raw bytes, unlike the OpaqueBuffer inputs of the other token
     * operations.
     */
    boolean discard_security_context(byte[] discard_credentials, OpaqueBufferHolder discard_token);

    boolean process_discard_token(org.omg.Security.OpaqueBuffer token);
} // interface SecurityContext
