// Replacement for IAIK's iaik.asn1.CodingException: an ASN.1 encoding could not be decoded.
package iaik.asn1;

public class CodingException extends Exception {
    public CodingException(String message) {
	super(message);
    }
}
