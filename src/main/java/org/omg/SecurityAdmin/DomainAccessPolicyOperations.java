/*
 * Rights held by a domain access policy, keyed by one privilege attribute and one delegation
 * state. Three calls change the stored rights and two read them back.
 */
package org.omg.SecurityAdmin;

public interface DomainAccessPolicyOperations extends org.omg.SecurityAdmin.AccessPolicyOperations
{
    /**
     * grant, revoke and replace take the same three arguments: whose rights, in which delegation
     * state, and the rights themselves.
     */
    public void grant_rights(org.omg.Security.SecAttribute priv_attr, org.omg.Security.DelegationState del_state, org.omg.Security.Right[] rights);
    public void revoke_rights(org.omg.Security.SecAttribute priv_attr, org.omg.Security.DelegationState del_state, org.omg.Security.Right[] rights);
    public void replace_rights(org.omg.Security.SecAttribute priv_attr, org.omg.Security.DelegationState del_state, org.omg.Security.Right[] rights);
    /**
     * Reads only the rights of the one family given in rights_family, for the same attribute and
     * delegation-state key the changing calls use.
     */
    public org.omg.Security.Right[] get_rights(org.omg.Security.SecAttribute priv_attr, org.omg.Security.DelegationState del_state, org.omg.Security.ExtensibleFamily rights_family);
    /**
     * Same key as get_rights, but with no family argument, so rights of every family come back.
     */
    public org.omg.Security.Right[] get_all_rights(org.omg.Security.SecAttribute priv_attr, org.omg.Security.DelegationState del_state);
}
