/*
 * Joins the audit-policy operations with CORBA Policy into one object type.
 */
package org.omg.SecurityAdmin;

public interface AuditPolicy extends AuditPolicyOperations, org.omg.CORBA.Policy
{
}
