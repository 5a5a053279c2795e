package org.omg.Security;

/**
 * The NoProtection bit of an AssociationOptions set.
 */
public interface NoProtection
{
  public static final short value = (short)(0x1);
}
