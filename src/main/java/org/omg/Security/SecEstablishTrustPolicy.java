package org.omg.Security;

/**
 * The policy type of the EstablishTrustPolicy.
 */
public interface SecEstablishTrustPolicy
{
  public static final int value = 39;
}
