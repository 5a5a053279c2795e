package org.omg.Security;

/**
 * An out parameter: value stays null until the callee sets it.
 */
public final class OpaqueBufferHolder
{
  public org.omg.Security.OpaqueBuffer value = null;

  public OpaqueBufferHolder ()
  {
  }

  public OpaqueBufferHolder (org.omg.Security.OpaqueBuffer initialValue)
  {
    value = initialValue;
  }

}
