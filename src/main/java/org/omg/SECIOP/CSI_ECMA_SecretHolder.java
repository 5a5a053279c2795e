/*
 * Streamable wrapper that lets a CSI_ECMA_Secret travel as an out or inout argument. Its _read,
 * _write and _type methods pass straight through to CSI_ECMA_SecretHelper, acting on the public
 * value field.
 */
package org.omg.SECIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:omg.org/SECIOP/CSI_ECMA_Secret:1.0
//
public final class CSI_ECMA_SecretHolder implements Streamable {
  
  // instance variable
  public CSI_ECMA_Secret value;

  // constructors
  public CSI_ECMA_SecretHolder() {}
  public CSI_ECMA_SecretHolder(CSI_ECMA_Secret initial) {
    value = initial;
  }

  
  /**
   * Replaces value with a newly read instance rather than filling the existing one.
   */
  public void _read(InputStream istream) {
    value = CSI_ECMA_SecretHelper.read(istream);
  }
  
  public void _write(OutputStream ostream) {
    CSI_ECMA_SecretHelper.write(ostream, value);
  }
  
  public TypeCode _type() {
    return CSI_ECMA_SecretHelper.type();
  }
}
