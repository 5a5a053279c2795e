package org.omg.Security;

/**
 * The policy type of the MechanismsPolicy.
 */
public interface SecMechanismsPolicy
{
  public static final int value = 12;
}
