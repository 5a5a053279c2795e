/*
 * Mechanism-use policy: its operations joined to a CORBA Policy.
 */
package org.omg.SecurityAdmin;

public interface MechanismUsePolicy extends MechanismUsePolicyOperations, org.omg.CORBA.Policy
{
}
