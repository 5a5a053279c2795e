/*
 * Policy that yields the trust to establish.
 */
package org.omg.SecurityLevel2;

public interface EstablishTrustPolicy extends org.omg.CORBA.Policy
{
    public org.omg.Security.EstablishTrust trust();
}
