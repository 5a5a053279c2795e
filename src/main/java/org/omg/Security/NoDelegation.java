package org.omg.Security;

/**
 * The NoDelegation bit of an AssociationOptions set.
 */
public interface NoDelegation
{
  public static final short value = (short)(0x80);
}
