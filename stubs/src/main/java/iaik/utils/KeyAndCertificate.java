// Replacement for IAIK's iaik.utils.KeyAndCertificate: an encrypted private key and its
// certificate chain in one file, on the JDK and BouncyCastle.
package iaik.utils;

import iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import iaik.x509.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * The file holds the encrypted PKCS#8 key followed by the chain, leaf first: PEM blocks
 * ("ENCRYPTED PRIVATE KEY", then one "CERTIFICATE" each) or the DER objects one after another.
 */
public class KeyAndCertificate {
    static final int DER = 1;
    static final int PEM = 2;

    private final PrivateKey private_key_;
    private final X509Certificate[] chain_;

    public KeyAndCertificate(PrivateKey private_key, X509Certificate[] chain) {
	private_key_ = private_key;
	chain_ = chain;
    }

    /**
     * Reads a file written by saveTo, in either format.
     */
    public KeyAndCertificate(String file) throws IOException {
	byte[] data = Files.readAllBytes(Paths.get(file));
	List<byte[]> objects = (data.length > 0 && data[0] == 0x30) ? splitDER(data) : splitPEM(data);
	if (objects.size() < 2) {
	    throw new IOException(file + ": needs a private key and at least one certificate");
	}
	private_key_ = new EncryptedPrivateKeyInfo(objects.get(0));
	chain_ = new X509Certificate[objects.size() - 1];
	try {
	    for (int i = 0; i < chain_.length; i++) {
		chain_[i] = new X509Certificate(objects.get(i + 1));
	    }
	} catch (CertificateException ce) {
	    throw new IOException(file + ": bad certificate: " + ce, ce);
	}
    }

    private static List<byte[]> splitDER(byte[] data) throws IOException {
	List<byte[]> objects = new ArrayList<byte[]>();
	try (ASN1InputStream in = new ASN1InputStream(data)) {
	    for (ASN1Primitive o = in.readObject(); o != null; o = in.readObject()) {
		objects.add(o.getEncoded(ASN1Encoding.DER));
	    }
	}
	return objects;
    }

    private static List<byte[]> splitPEM(byte[] data) throws IOException {
	List<byte[]> objects = new ArrayList<byte[]>();
	StringBuilder base64 = null;
	for (String line : new String(data, StandardCharsets.US_ASCII).split("\r?\n")) {
	    if (line.startsWith("-----BEGIN ")) {
		base64 = new StringBuilder();
	    } else if (line.startsWith("-----END ")) {
		try {
		    objects.add(Base64.getMimeDecoder().decode(base64.toString()));
		} catch (RuntimeException e) {
		    throw new IOException("Bad PEM block: " + e);
		}
		base64 = null;
	    } else if (base64 != null) {
		base64.append(line.trim());
	    }
	}
	return objects;
    }

    public PrivateKey getPrivateKey() {
	return private_key_;
    }

    public X509Certificate[] getCertificateChain() {
	return chain_;
    }

    /**
     * Writes the key (its encoded, encrypted form) and the chain; format 1 is DER, 2 is PEM.
     * Nothing is written when a certificate cannot be encoded (e.g. it was never signed).
     */
    public void saveTo(String file, int format) throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	write(out, format, "ENCRYPTED PRIVATE KEY", private_key_.getEncoded());
	try {
	    for (X509Certificate cert : chain_) {
		write(out, format, "CERTIFICATE", cert.getEncoded());
	    }
	} catch (CertificateException ce) {
	    throw new IOException("Cannot encode certificate: " + ce.getMessage(), ce);
	}
	Files.write(Paths.get(file), out.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, int format, String label, byte[] der)
	throws IOException {
	if (format == DER) {
	    out.write(der);
	} else {
	    String pem = "-----BEGIN " + label + "-----\n"
		+ Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
		+ "\n-----END " + label + "-----\n";
	    out.write(pem.getBytes(StandardCharsets.US_ASCII));
	}
    }
}
