package org.omg.Security;

import org.omg.CORBA.ORB;

/**
 * Helper for AssociationOptions, a ushort alias carried in a Java short: the bit set of
 * NoProtection, Integrity, Confidentiality and the other option constants.
 */
public final class AssociationOptionsHelper
{
  private static org.omg.CORBA.TypeCode _type = null;

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
      _type = ORB.init().create_alias_tc (AssociationOptionsHelper.id (), "AssociationOptions", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort));
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/Security/AssociationOptions:1.0";
  }

  public static short read (org.omg.CORBA.portable.InputStream istream)
  {
    // Same 16 bits either way; the high option bits read as a negative short.
    return istream.read_ushort ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, short value)
  {
    ostream.write_ushort (value);
  }

}
