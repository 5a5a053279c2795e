/*
 * Policy that yields the credentials to use for invocations.
 */
package org.omg.SecurityLevel2;

public interface InvocationCredentialsPolicy extends org.omg.CORBA.Policy
{
    public org.omg.SecurityLevel2.Credentials[] creds();
}
