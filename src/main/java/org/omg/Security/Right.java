/*
 * Pairs a right's name string with the ExtensibleFamily it belongs to; RightsListHelper marshals
 * the family first, then the string.
 */
package org.omg.Security;

public final class Right
{
  public org.omg.Security.ExtensibleFamily rights_family = null;
  public String the_right = null;

  public Right ()
  {
  } // ctor

  public Right (org.omg.Security.ExtensibleFamily _rights_family, String _the_right)
  {
    rights_family = _rights_family;
    the_right = _the_right;
  } // ctor

} // class Right
