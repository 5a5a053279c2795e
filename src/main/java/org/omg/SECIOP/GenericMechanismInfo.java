/*
 * Plain data carrier pairing an opaque security mechanism type and mechanism-specific data with a
 * list of IOP tagged components; all three fields stay null until assigned.
 */
package org.omg.SECIOP;

public final class GenericMechanismInfo
{
  public byte[] security_mechanism_type = null;
  public byte[] mech_specific_data = null;
  public org.omg.IOP.TaggedComponent[] components = null;

  public GenericMechanismInfo ()
  {
  } // ctor

  public GenericMechanismInfo (byte[] _security_mechanism_type, byte[] _mech_specific_data, org.omg.IOP.TaggedComponent[] _components)
  {
    security_mechanism_type = _security_mechanism_type;
    mech_specific_data = _mech_specific_data;
    components = _components;
  } // ctor

} // class GenericMechanismInfo
