/*
 * Holds two short codes, a family definer and a family; ExtensibleFamilyHelper marshals them as
 * unsigned shorts, definer first.
 */
package org.omg.Security;

public final class ExtensibleFamily
{
  public short family_definer = (short)0;
  public short family = (short)0;

  public ExtensibleFamily ()
  {
  } // ctor

  public ExtensibleFamily (short _family_definer, short _family)
  {
    family_definer = _family_definer;
    family = _family;
  } // ctor

} // class ExtensibleFamily
