/*
 * Turns DER-encoded distinguished names into text with the IAIK Name parser and reports decode
 * failures as CORBA BAD_PARAM. The reverse direction throws NO_IMPLEMENT, and equality is handed
 * to CredUtil.
 */
package dalreria.ssliop.iaik;

import iaik.asn1.CodingException;
import iaik.asn1.structures.Name;

import dalreria.corba.ASN1Provider;
import dalreria.corba.CredUtil;
import dalreria.corba.MinorBadParam;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

public class IAIK_ASN1Provider
  implements ASN1Provider
{
  public String DER_DN_to_String(byte [] DER)
  {
    try {
      Name dn = new Name(DER);
      return dn.toString();
    } catch (CodingException ce) {
      // The status is COMPLETED_NO because decoding failed before any work was done.
      throw new BAD_PARAM("ASN1 Coding Exception: " + ce.toString(),
			  MinorBadParam.BadValue.value(),
			  CompletionStatus.COMPLETED_NO);
    }
  }

  public byte [] String_to_DER_DN(String Repoid)
  {
    throw new NO_IMPLEMENT();
  }

  public boolean equalDNs(byte[] dn1, byte[] dn2)
  {
    return CredUtil.equals(dn1, dn2);
  }
}
