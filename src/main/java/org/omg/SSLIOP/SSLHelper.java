/*
 * Marshals the SSL profile component: read fills a fresh SSL from three unsigned shorts, the two
 * option sets through AssociationOptionsHelper and then the port, and write sends the same fields
 * in the same order.
 */
package org.omg.SSLIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.Security.AssociationOptionsHelper;

//
// IDL:omg.org/SSLIOP/SSL:1.0
//
public final class SSLHelper {
  
  /**
   * Three unsigned shorts: the two association option sets, then the port.
   */
  public static SSL read(InputStream istream) {
    SSL value = new SSL();
    value.target_supports = AssociationOptionsHelper.read(istream);
    value.target_requires = AssociationOptionsHelper.read(istream);
    value.port = istream.read_ushort();
    return value;
  }
  /**
   * value must not be null, since all three fields are read from it.
   */
  public static void write(OutputStream ostream, SSL value) {
    AssociationOptionsHelper.write(ostream, value.target_supports);
    AssociationOptionsHelper.write(ostream, value.target_requires);
    ostream.write_ushort(value.port);
  }
}
