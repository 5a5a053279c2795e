package org.omg.SecurityLevel2;

public interface PrincipalAuthenticator extends org.omg.CORBA.Object
{
    /**
     * auth_data and privileges are opaque bytes whose meaning depends on the mechanism. creds,
     * continuation_data and auth_specific_data are out parameters, filled alongside the status.
     */
    public org.omg.Security.AuthenticationStatus authenticate(final int method, final String mechanism, final byte[] auth_data, final byte[] privileges, final org.omg.Security.SecAttribute[] who, final org.omg.SecurityLevel2.CredentialsHolder creds, final org.omg.Security.OpaqueHolder continuation_data, final org.omg.Security.OpaqueHolder auth_specific_data);
    public org.omg.Security.AuthenticationStatus continue_authentication(final byte[] response_data, final org.omg.SecurityLevel2.Credentials creds, final org.omg.Security.OpaqueHolder continuation_data, final org.omg.Security.OpaqueHolder auth_specific_data);
    public int[] get_supported_authen_methods(final String mechanism);
}
