package org.omg.Security;

/**
 * The EstablishTrustInTarget bit of an AssociationOptions set.
 */
public interface EstablishTrustInTarget
{
  public static final short value = (short)(0x20);
}
