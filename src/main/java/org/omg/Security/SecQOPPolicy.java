package org.omg.Security;

/**
 * The policy type of the QOPPolicy.
 */
public interface SecQOPPolicy
{
  public static final int value = 15;
}
