package org.omg.SecurityAdmin;

/**
 * Declares two operations that map a SecAttribute list to a Right list, one also taking a rights
 * family.
 */
public interface AccessPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    public org.omg.Security.Right[] get_effective_rights(org.omg.Security.SecAttribute[] attrib_list, org.omg.Security.ExtensibleFamily rights_family);
    public org.omg.Security.Right[] get_all_effective_rights(org.omg.Security.SecAttribute[] attrib_list);
}
