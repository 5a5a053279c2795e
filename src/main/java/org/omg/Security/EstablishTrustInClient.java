package org.omg.Security;

/**
 * The EstablishTrustInClient bit of an AssociationOptions set.
 */
public interface EstablishTrustInClient
{
  public static final short value = (short)(0x40);
}
