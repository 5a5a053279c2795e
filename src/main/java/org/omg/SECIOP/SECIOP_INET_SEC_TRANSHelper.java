/*
 * Reads and writes the SECIOP port component as one CDR unsigned short, holding it in a Java
 * short, so port 40000 reads back as -25536.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:omg.org/SECIOP/SECIOP_INET_SEC_TRANS:1.0
//
public final class SECIOP_INET_SEC_TRANSHelper {
  
  public static SECIOP_INET_SEC_TRANS read(InputStream istream) {
    SECIOP_INET_SEC_TRANS value = new SECIOP_INET_SEC_TRANS();
    value.port = istream.read_ushort();
    return value;
  }
  public static void write(OutputStream ostream, SECIOP_INET_SEC_TRANS value) {
    ostream.write_ushort(value.port);
  }
}
