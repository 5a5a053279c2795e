/*
 * Remote interface whose single call maps credentials, a target and operation names to a boolean.
 */
package org.omg.SecurityLevel2;

public interface AccessDecision extends org.omg.CORBA.Object
{
    public boolean access_allowed(org.omg.SecurityLevel2.Credentials[] cred_list, org.omg.CORBA.Object target, String operation_name, String target_interface_name);
}
