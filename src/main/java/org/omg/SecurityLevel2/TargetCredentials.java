package org.omg.SecurityLevel2;

public interface TargetCredentials extends org.omg.SecurityLevel2.Credentials
{
    public org.omg.SecurityLevel2.Credentials initiating_credentials();
    /**
     * The option set is a Java short; mask with 0xFFFF before reading it as unsigned bits.
     */
    public short association_options_used();
}
