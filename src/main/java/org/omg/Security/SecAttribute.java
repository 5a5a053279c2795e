/*
 * Holds an attribute's AttributeType and two octet arrays, its defining authority and its value;
 * SecAttributeHelper writes each array as a length-prefixed Opaque.
 */
package org.omg.Security;

public final class SecAttribute
{
  public org.omg.Security.AttributeType attribute_type = null;
  public byte[] defining_authority = null;
  public byte[] value = null;

  public SecAttribute ()
  {
  } // ctor

  public SecAttribute (org.omg.Security.AttributeType _attribute_type, byte[] _defining_authority, byte[] _value)
  {
    attribute_type = _attribute_type;
    defining_authority = _defining_authority;
    value = _value;
  } // ctor

} // class SecAttribute
