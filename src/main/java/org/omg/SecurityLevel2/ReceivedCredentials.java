package org.omg.SecurityLevel2;

public interface ReceivedCredentials extends org.omg.SecurityLevel2.Credentials
{
    public org.omg.SecurityLevel2.Credentials accepting_credentials();
    /**
     * The option set is a Java short; mask with 0xFFFF before reading it as unsigned bits.
     */
    public short association_options_used();
    public org.omg.Security.DelegationState delegation_state();
    public org.omg.Security.DelegationMode delegation_mode();
}
