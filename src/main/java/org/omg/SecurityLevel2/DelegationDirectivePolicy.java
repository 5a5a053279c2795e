/*
 * Policy that yields one delegation directive.
 */
package org.omg.SecurityLevel2;

public interface DelegationDirectivePolicy extends org.omg.CORBA.Policy
{
    public org.omg.Security.DelegationDirective delegation_directive();
}
