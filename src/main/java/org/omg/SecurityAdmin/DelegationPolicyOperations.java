package org.omg.SecurityAdmin;

/**
 * Declares a setter and a getter of a DelegationMode, each keyed by an object type string.
 */
public interface DelegationPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    public void set_delegation_mode(String object_type, org.omg.Security.DelegationMode mode);
    public org.omg.Security.DelegationMode get_delegation_mode(String object_type);
}
