/*
 * Domain access policy type, joining its operations to AccessPolicy.
 */
package org.omg.SecurityAdmin;

public interface DomainAccessPolicy extends DomainAccessPolicyOperations, org.omg.SecurityAdmin.AccessPolicy
{
}
