/*
 * Declares the factory side of the package. acquire_credentials and continue_acquisition produce
 * Credentials. Client code passes these to init_security_context and server code passes them to
 * accept_security_context, which return a ClientSecurityContext or ServerSecurityContext through
 * holder arguments. supported_mech_oids, get_supported_mechs and get_supported_authen_methods let
 * callers query what is available before choosing a mechanism or authentication method.
 */
package org.omg.SecurityReplaceable;

import org.omg.Security.AssociationStatus;
import org.omg.Security.AuthenticationStatus;
import org.omg.Security.ChannelBindings;
import org.omg.Security.DelegationMode;
import org.omg.Security.MechandOptions;
import org.omg.Security.OpaqueBufferHolder;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.OptionsDirectionPair;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;

public interface Vault extends org.omg.CORBA.Object
{
    public int[] get_supported_authen_methods(String mechanism);

    /**
     * Each inner byte array is one mechanism identifier, so the result is an array of byte arrays.
     */
    public byte[][] supported_mech_oids();

    /**
     * Results arrive through holders: output_creds receives the Credentials, while
     * continuation_data and auth_specific_data receive opaque bytes alongside the returned
     * AuthenticationStatus.
     */
    public AuthenticationStatus acquire_credentials(int authen_method, String acquire_credentials_mechanism, byte[] name,
                                                    byte[] password, SecAttribute[] credential_attributes,
                                                    CredentialsHolder output_creds, OpaqueHolder continuation_data,
                                                    OpaqueHolder auth_specific_data);

    /**
     * Takes back continuation bytes from an earlier step together with the input credentials and
     * fills fresh continuation and mechanism-specific data through holders.
     */
    public AuthenticationStatus continue_acquisition(byte[] continuation_data, Credentials input_cred,
                                                     OpaqueHolder out_continuation_data, OpaqueHolder auth_specific_data);

    /**
     * The client's context is returned through client_context, and any token for the peer is
     * returned through out_token. The AssociationStatus result is the only direct return value.
     */
    public AssociationStatus init_security_context(Credentials client_cred, byte[] target_name,
                                                   org.omg.CORBA.Object target_object, DelegationMode delegation_mode,
                                                   OptionsDirectionPair[] requested_options, String mechanism,
                                                   byte[] in_token, ChannelBindings initial_channel_bindings,
                                                   OpaqueBufferHolder out_token, ClientSecurityContextHolder client_context);

    /**
     * Server counterpart of init_security_context: it takes an incoming token and an array of
     * server credentials and fills out_token and server_context through holders.
     */
    public AssociationStatus accept_security_context(Credentials[] server_credentials, ChannelBindings channel_bindings,
                                                     byte[] in_token, OpaqueBufferHolder out_token, ServerSecurityContextHolder server_context);

    public MechandOptions[] get_supported_mechs();
} // interface Vault
