/*
 * Joins the delegation-policy operations with CORBA Policy into one object type.
 */
package org.omg.SecurityAdmin;

public interface DelegationPolicy extends DelegationPolicyOperations, org.omg.CORBA.Policy
{
}
