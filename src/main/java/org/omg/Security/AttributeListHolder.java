package org.omg.Security;

/**
 * The attribute list comes back through value; a callee assigns a new array rather than filling
 * the old one.
 */
public final class AttributeListHolder
{
  public org.omg.Security.SecAttribute[] value = null;

  public AttributeListHolder ()
  {
  }

  public AttributeListHolder (org.omg.Security.SecAttribute[] initialValue)
  {
    value = initialValue;
  }

}
