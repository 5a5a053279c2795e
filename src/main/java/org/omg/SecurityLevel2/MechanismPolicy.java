/*
 * Policy that yields a list of mechanism names.
 */
package org.omg.SecurityLevel2;

public interface MechanismPolicy extends org.omg.CORBA.Policy
{
    public String[] mechanisms();
}
