/*
 * Remote interface for a credentials object. It covers copying and destroying it, reading its
 * type, authentication state and mechanism, getting and setting four option values, querying
 * security features, setting privileges and attributes, checking validity and refreshing it.
 */
package org.omg.SecurityLevel2;

public interface Credentials extends org.omg.CORBA.Object
{
    public org.omg.SecurityLevel2.Credentials copy();
    public void destroy();
    public org.omg.Security.CredentialsType credentials_type();
    public org.omg.Security.AuthenticationStatus authentication_state();
    public String mechanism();
    /**
     * Each read-write attribute maps to a same-named getter and a one-argument setter, as the four
     * option pairs here show.
     */
    public short accepting_options_supported();
    public void accepting_options_supported(final short accepting_options_supported);
    public short accepting_options_required();
    public void accepting_options_required(final short options);
    public short invocation_options_supported();
    public void invocation_options_supported(final short invocation_options_supported);
    public short invocation_options_required();
    public void invocation_options_required(final short options);
    public boolean get_security_feature(final org.omg.Security.CommunicationDirection direction, final org.omg.Security.SecurityFeature feature);
    /**
     * failed_attributes, and expiry_time in is_valid, are holder objects through which the callee
     * hands back out values alongside the boolean result.
     */
    public boolean set_privileges(final boolean req_priv, final org.omg.Security.SecAttribute[] attributes, final org.omg.Security.AttributeListHolder failed_attributes);
    public org.omg.Security.SecAttribute[] get_attributes(final org.omg.Security.AttributeType[] attributes);
    public boolean set_attributes(final org.omg.Security.SecAttribute[] attributes, final org.omg.Security.AttributeListHolder failed_attributes);
    public boolean is_valid(final org.omg.TimeBase.UtcTHolder expiry_time);
    public boolean refresh(final byte[] refresh_data);
}
