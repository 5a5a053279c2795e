/*
 * Pairs an attribute family with a type number inside that family; the no-arg constructor leaves
 * the family null.
 */
package org.omg.Security;

public final class AttributeType
{
  public org.omg.Security.ExtensibleFamily attribute_family = null;
  public int attribute_type = 0;

  public AttributeType ()
  {
  } // ctor

  public AttributeType (org.omg.Security.ExtensibleFamily _attribute_family, int _attribute_type)
  {
    attribute_family = _attribute_family;
    attribute_type = _attribute_type;
  } // ctor

} // class AttributeType
