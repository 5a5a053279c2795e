// Replacement for IAIK's iaik.x509.X509Certificate, on the JDK and BouncyCastle.
package iaik.x509;

import iaik.asn1.CodingException;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs8.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.interfaces.DSAKey;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v1CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Built with the setters and sign, or parsed from its encoding. Once signed or parsed, every
 * getter works on the JDK's parse of the encoded certificate; getSubjectDN and getIssuerDN give
 * Names holding exactly the DER names in the certificate.
 */
public class X509Certificate extends java.security.cert.X509Certificate {
    // The fields of a certificate being built; unused once signed.
    private PublicKey public_key_;
    private Principal subject_;
    private Principal issuer_;
    private BigInteger serial_number_;
    private Date not_before_;
    private Date not_after_;

    // The signed certificate.
    private java.security.cert.X509Certificate cert_;

    public X509Certificate() { }

    /**
     * Parses a DER encoded certificate.
     */
    public X509Certificate(byte[] der) throws CertificateException {
	cert_ = (java.security.cert.X509Certificate)
	    CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /**
     * Takes any key without looking at it, unlike IAIK, which throws InvalidKeyException for a key
     * it cannot handle; here an unusable key fails only later, in sign.
     */
    public void setPublicKey(PublicKey public_key) throws InvalidKeyException {
	public_key_ = public_key;
    }

    public void setSubjectDN(Principal subject) {
	subject_ = subject;
    }

    public void setIssuerDN(Principal issuer) {
	issuer_ = issuer;
    }

    public void setSerialNumber(BigInteger serial_number) {
	serial_number_ = serial_number;
    }

    public void setValidNotBefore(Date not_before) {
	not_before_ = not_before;
    }

    public void setValidNotAfter(Date not_after) {
	not_after_ = not_after;
    }

    /**
     * Signs the fields set so far. For a DSA key the digest follows the key's q (SHA-1 for the
     * 160-bit q of a 1024-bit key, SHA-224 or SHA-256 for larger keys), since the JDK refuses a
     * digest shorter than q.
     */
    public void sign(AlgorithmID algorithm, PrivateKey issuer_private_key)
	throws CertificateException, NoSuchAlgorithmException, InvalidKeyException {
	PrivateKey key = issuer_private_key instanceof PrivateKeyInfo
	    ? ((PrivateKeyInfo) issuer_private_key).getKey() : issuer_private_key;
	String sig_alg = algorithm.getImplementationName();
	// For a DSA key the algorithm argument is ignored and the digest is picked from q, whereas
	// IAIK signs with the algorithm it is given.
	if (key instanceof DSAKey) {
	    int q_bits = ((DSAKey) key).getParams().getQ().bitLength();
	    sig_alg = q_bits <= 160 ? "SHA1withDSA" : q_bits <= 224 ? "SHA224withDSA" : "SHA256withDSA";
	}
	try {
	    X509v1CertificateBuilder builder = new X509v1CertificateBuilder(
		x500Name(issuer_), serial_number_, not_before_, not_after_, x500Name(subject_),
		SubjectPublicKeyInfo.getInstance(public_key_.getEncoded()));
	    byte[] der = builder.build(new JcaContentSignerBuilder(sig_alg).build(key)).getEncoded();
	    cert_ = new X509Certificate(der).cert_;
	} catch (OperatorCreationException oce) {
	    throw new InvalidKeyException("Cannot sign with " + sig_alg + ": " + oce.getMessage(), oce);
	} catch (IOException ioe) {
	    throw new CertificateEncodingException(ioe.toString());
	}
    }

    private static X500Name x500Name(Principal name) {
	return X500Name.getInstance(((Name) name).getEncoded());
    }

    /**
     * Every getter goes through here, so before sign or parsing they throw IllegalStateException,
     * unlike IAIK, whose getters return the values given to the setters.
     */
    private java.security.cert.X509Certificate signed() {
	if (cert_ == null) {
	    throw new IllegalStateException("Certificate not signed");
	}
	return cert_;
    }

    public byte[] getEncoded() throws CertificateEncodingException {
	if (cert_ == null) {
	    throw new CertificateEncodingException("Certificate not signed");
	}
	return cert_.getEncoded();
    }

    public Principal getSubjectDN() {
	try {
	    return new Name(signed().getSubjectX500Principal().getEncoded());
	} catch (CodingException ce) {
	    throw new IllegalStateException(ce.toString());
	}
    }

    public Principal getIssuerDN() {
	try {
	    return new Name(signed().getIssuerX500Principal().getEncoded());
	} catch (CodingException ce) {
	    throw new IllegalStateException(ce.toString());
	}
    }

    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
	InvalidKeyException, NoSuchProviderException, SignatureException {
	signed().verify(key);
    }

    public void verify(PublicKey key, String sig_provider) throws CertificateException,
	NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
	signed().verify(key, sig_provider);
    }

    public void verify(PublicKey key, Provider sig_provider) throws CertificateException,
	NoSuchAlgorithmException, InvalidKeyException, SignatureException {
	signed().verify(key, sig_provider);
    }

    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
	signed().checkValidity();
    }

    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
	signed().checkValidity(date);
    }

    public PublicKey getPublicKey() { return signed().getPublicKey(); }
    public int getVersion() { return signed().getVersion(); }
    public BigInteger getSerialNumber() { return signed().getSerialNumber(); }
    public Date getNotBefore() { return signed().getNotBefore(); }
    public Date getNotAfter() { return signed().getNotAfter(); }
    public byte[] getTBSCertificate() throws CertificateEncodingException { return signed().getTBSCertificate(); }
    public byte[] getSignature() { return signed().getSignature(); }
    public String getSigAlgName() { return signed().getSigAlgName(); }
    public String getSigAlgOID() { return signed().getSigAlgOID(); }
    public byte[] getSigAlgParams() { return signed().getSigAlgParams(); }
    public boolean[] getIssuerUniqueID() { return signed().getIssuerUniqueID(); }
    public boolean[] getSubjectUniqueID() { return signed().getSubjectUniqueID(); }
    public boolean[] getKeyUsage() { return signed().getKeyUsage(); }
    public int getBasicConstraints() { return signed().getBasicConstraints(); }
    public boolean hasUnsupportedCriticalExtension() { return signed().hasUnsupportedCriticalExtension(); }
    public Set<String> getCriticalExtensionOIDs() { return signed().getCriticalExtensionOIDs(); }
    public Set<String> getNonCriticalExtensionOIDs() { return signed().getNonCriticalExtensionOIDs(); }
    public byte[] getExtensionValue(String oid) { return signed().getExtensionValue(oid); }

    /**
     * An unsigned certificate prints only this fixed text, not the fields set so far as IAIK's
     * does.
     */
    public String toString() {
	return cert_ == null ? "unsigned X509Certificate" : cert_.toString();
    }
}
