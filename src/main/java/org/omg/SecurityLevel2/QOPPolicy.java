/*
 * Policy that yields one quality-of-protection value.
 */
package org.omg.SecurityLevel2;

public interface QOPPolicy extends org.omg.CORBA.Policy
{
    public org.omg.Security.QOP qop();
}
