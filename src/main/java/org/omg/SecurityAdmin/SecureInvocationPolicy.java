/*
 * Secure invocation policy: its operations joined to a CORBA Policy.
 */
package org.omg.SecurityAdmin;

public interface SecureInvocationPolicy extends SecureInvocationPolicyOperations, org.omg.CORBA.Policy
{
}
