/*
 * Level-2 security Current, extending the level-1 attribute query. It reaches credentials of three
 * kinds (own, received from the caller, and those of a target reference), the authenticator that
 * makes new credentials, the required-rights, access-decision and audit-decision objects, the
 * mechanism data of a reference, and effective policies by type.
 */
package org.omg.SecurityLevel2;

public interface Current extends org.omg.SecurityLevel1.Current
{
    public org.omg.Security.MechandOptions[] supported_mechanisms();
    public org.omg.SecurityLevel2.Credentials[] own_credentials();
    /**
     * The peer credentials of the connection the current call arrived on.
     */
    public org.omg.SecurityLevel2.ReceivedCredentials received_credentials();
    public org.omg.SecurityLevel2.PrincipalAuthenticator principal_authenticator();
    /**
     * The credentials set here for a CredentialsType, with a delegation mode, are what
     * get_credentials returns for the same type.
     */
    public void set_credentials(final org.omg.Security.CredentialsType cred_type, final org.omg.SecurityLevel2.Credentials creds, final org.omg.Security.DelegationMode del);
    public org.omg.SecurityLevel2.Credentials get_credentials(final org.omg.Security.CredentialsType cred_type);
    public void remove_own_credentials(final org.omg.SecurityLevel2.Credentials creds);
    public org.omg.SecurityLevel2.RequiredRights required_rights_object();
    public org.omg.SecurityLevel2.AccessDecision access_decision();
    public org.omg.SecurityLevel2.AuditDecision audit_decision();
    /**
     * Reads the security mechanisms a given object reference offers, not those of this process.
     */
    public org.omg.Security.SecurityMechanismData[] get_security_mechanisms(final org.omg.CORBA.Object obj_ref);
    public org.omg.SecurityLevel2.TargetCredentials get_target_credentials(final org.omg.CORBA.Object target);
    /**
     * The effective policy of the given type for calls made from this thread.
     */
    public org.omg.CORBA.Policy get_policy(final int policy_type);
}
