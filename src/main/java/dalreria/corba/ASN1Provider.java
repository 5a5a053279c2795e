/*
 * Pluggable converter between string and DER distinguished names, with a DN equality test.
 */
package dalreria.corba;

public interface ASN1Provider {
    public boolean equalDNs(byte[]dn1, byte[] dn2);
    public byte[] String_to_DER_DN(String dn);
    public String DER_DN_to_String(byte[] der);
}
