package org.omg.Security;

/**
 * The DetectReplay bit of an AssociationOptions set.
 */
public interface DetectReplay
{
  public static final short value = (short)(0x8);
}
