/*
 * Joins the access-policy operations with CORBA Policy into one object type.
 */
package org.omg.SecurityAdmin;

public interface AccessPolicy extends AccessPolicyOperations, org.omg.CORBA.Policy
{
}
