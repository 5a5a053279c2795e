package org.omg.Security;

/**
 * The Integrity bit of an AssociationOptions set.
 */
public interface Integrity
{
  public static final short value = (short)(0x2);
}
