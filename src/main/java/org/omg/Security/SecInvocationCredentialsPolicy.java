package org.omg.Security;

/**
 * The policy type of the InvocationCredentialsPolicy.
 */
public interface SecInvocationCredentialsPolicy
{
  public static final int value = 13;
}
