package org.omg.Security;

/**
 * The Confidentiality bit of an AssociationOptions set.
 */
public interface Confidentiality
{
  public static final short value = (short)(0x4);
}
