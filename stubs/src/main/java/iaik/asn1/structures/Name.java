// Replacement for IAIK's iaik.asn1.structures.Name: an X.500 distinguished name, on BouncyCastle.
package iaik.asn1.structures;

import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

/**
 * A name built with addRDN / removeRDN, or parsed from DER. A parsed name keeps the bytes it was
 * read from, so getEncoded gives back exactly that encoding until the name is changed.
 */
public class Name implements Principal {
    private List<RDN> rdns_ = new ArrayList<RDN>();
    private byte[] der_;

    public Name() { }

    public Name(byte[] der) throws CodingException {
	try {
	    X500Name name = X500Name.getInstance(ASN1Primitive.fromByteArray(der));
	    rdns_.addAll(Arrays.asList(name.getRDNs()));
	    der_ = der.clone();
	} catch (IOException | RuntimeException e) {
	    throw new CodingException("Not a DER encoded Name: " + e);
	}
    }

    /**
     * Appends an RDN; the country is encoded as a PrintableString, other values as UTF8String.
     */
    public void addRDN(ObjectID type, String value) {
	ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(type.getID());
	rdns_.add(new RDN(oid, BCStyle.INSTANCE.stringToValue(oid, value)));
	der_ = null;
    }

    /**
     * Removes every RDN of the given type.
     */
    public void removeRDN(ObjectID type) {
	ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(type.getID());
	rdns_.removeIf(rdn -> rdn.getFirst().getType().equals(oid));
	der_ = null;
    }

    private X500Name x500Name() {
	return new X500Name(BCStyle.INSTANCE, rdns_.toArray(new RDN[0]));
    }

    public byte[] getEncoded() {
	if (der_ != null) {
	    return der_.clone();
	}
	try {
	    return x500Name().getEncoded(ASN1Encoding.DER);
	} catch (IOException ioe) {
	    throw new IllegalStateException(ioe.toString());
	}
    }

    public String getName() {
	return toString();
    }

    public String toString() {
	return x500Name().toString();
    }

    public boolean equals(Object o) {
	return (o instanceof Name) && Arrays.equals(((Name) o).getEncoded(), getEncoded());
    }

    public int hashCode() {
	return Arrays.hashCode(getEncoded());
    }
}
