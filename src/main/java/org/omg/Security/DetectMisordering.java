package org.omg.Security;

/**
 * The DetectMisordering bit of an AssociationOptions set.
 */
public interface DetectMisordering
{
  public static final short value = (short)(0x10);
}
