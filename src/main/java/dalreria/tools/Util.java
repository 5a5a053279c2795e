/*
 * Wraps the IAIK provider for the CA tool. It registers the provider when the class loads,
 * generates key pairs, signs certificates, encrypts private keys under a password, and writes or
 * reads them with their chain through KeyAndCertificate. Reading a cert file first tries the
 * default password, then prompts on the console until a passphrase decrypts the key. It also
 * checks a chain one signature at a time. Failures are printed, turned into runtime exceptions, or
 * end the process, depending on the method.
 */
package dalreria.tools;

import iaik.asn1.structures.AlgorithmID;
import iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import iaik.pkcs.pkcs8.PrivateKeyInfo;
import iaik.security.provider.IAIK;
import iaik.utils.KeyAndCertificate;
import iaik.x509.X509Certificate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;

class Util {
    static IAIK iaik_;
    // One reader for all prompts, made at the first, so no prompt loses lines another read ahead.
    private static BufferedReader stdin_;
    static { init();}
    /**
     * Runs as the class loads, before generate_key_pair asks for the provider by the name "IAIK";
     * without it getInstance throws NoSuchProviderException.
     */
    static void init() {
	iaik_ = new IAIK(); 
	Security.addProvider(iaik_);
    }
    // writes a prompt for a passphrase to STDOUT, and reads characters from STDIN
    static String get_password_from_stdin(String prompt) {
	System.out.print("Enter passphrase "+prompt+":");
	if (stdin_ == null)
	    stdin_ = new BufferedReader( new InputStreamReader(System.in));
	BufferedReader brin = stdin_;
	// If readLine throws, the trace is printed and the empty string is returned; at end of input
	// readLine gives null, which read_certfile treats as no passphrase.
	String passphrase = "";
	try {
	    passphrase = brin.readLine();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return passphrase;
    }
    static PrivateKey decrypt_private_key(EncryptedPrivateKeyInfo info, String cert_passwd) throws GeneralSecurityException {
	try {
	    // A missing algorithm ends the process with status 1, so the null return is never reached
	    // that way; other security exceptions go to the caller.
	    return (PrivateKey) info.decrypt(cert_passwd);
	} catch (NoSuchAlgorithmException nsae) {
	    nsae.printStackTrace();
	    System.exit(1);
	}
	return null;
    }
    // Encrypt a private key with a password.
    // This clause requires the iaik.security.provider.IAIK security provider.
    static PrivateKey encrypt_private_key(PrivateKey private_key, String cert_passwd)  {
	//encrypt private key
	EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo( (PrivateKeyInfo) private_key );
	try {
	    // The key must be a PrivateKeyInfo or the cast above throws ClassCastException; it is
	    // encrypted with password-based triple DES keyed via SHA, and the encrypted info object
	    // itself is returned as the PrivateKey, or null if the algorithm is missing.
	    info.encrypt(cert_passwd, AlgorithmID.pbeWithSHAAnd3_KeyTripleDES_CBC, null);
	    return (PrivateKey) info;
	} catch( NoSuchAlgorithmException nsae ) {
	    nsae.printStackTrace();
	}
	return null;
    }
    static void write_certfile(int format, String cert_filename, Subject subject, String cert_passwd) {
	// The key is encrypted under cert_passwd before it is saved with the chain, which is what
	// read_certfile expects when it casts to EncryptedPrivateKeyInfo.
	write_key_and_certificate(format, cert_filename, encrypt_private_key(subject.private_key_, cert_passwd), subject.cert_chain_);
    }
    static void write_key_and_certificate(int format, String cert_filename, PrivateKey private_key, X509Certificate[] chain){
	try {
	    (new KeyAndCertificate(private_key, chain)).saveTo(cert_filename, format);
	} catch( IOException ioe ) {
	    // A write failure is only printed; the caller is not told.
	    ioe.printStackTrace();
	}
    }
    static Subject read_certfile(String cert_filename) {
	String cert_passwd;
	KeyAndCertificate kandc = read_key_and_certificate(cert_filename);

	PrivateKey priv = null;
	try {
	    // Tries the default password first so files written with it open without a prompt; any
	    // failure, wrong password or not, drops into the prompt loop.
	    priv = decrypt_private_key((EncryptedPrivateKeyInfo) kandc.getPrivateKey(), "blahblah");
	} catch (Exception e) {
	    // Loops until a decrypt succeeds: a wrong passphrase prints a message and asks again, end
	    // of input throws, and a key that is not an EncryptedPrivateKeyInfo fails the cast and
	    // throws.
	    while (priv == null) {
		cert_passwd = get_password_from_stdin("for private key in "+cert_filename);
		if (cert_passwd == null) throw new RuntimeException("no passphrase for private key in "+cert_filename);
		try {
		    priv = decrypt_private_key((EncryptedPrivateKeyInfo) kandc.getPrivateKey(), cert_passwd);
		} catch (ClassCastException cce) {
		    throw new RuntimeException(cce.toString());
		} catch (Exception e2) {
		    System.out.println("Bad password.  Try again.");
		}
	    }
	}
	// The name comes from the first certificate in the chain, the one for the key holder.
	return new Subject(kandc.getCertificateChain()[0].getSubjectDN(), priv, kandc.getCertificateChain());
    }
    static KeyAndCertificate read_key_and_certificate(String cert_filename) {
	KeyAndCertificate kandc = null; 
	try {
	    kandc = new KeyAndCertificate(cert_filename);
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	    // Read failures become an unchecked exception with no message after the trace is printed.
	    throw new RuntimeException();
	}
	return kandc;
    }
    static KeyPair generate_key_pair(String key_pair_alg)  {
	KeyPairGenerator kpg;
	try {
	    kpg = KeyPairGenerator.getInstance(key_pair_alg, "IAIK");
	    // Key size comes from key_size: 2048 bits for RSA, 1024 for any other algorithm.
	    kpg.initialize(key_size(key_pair_alg),null);
	    System.out.print("generating "+key_pair_alg+" key pair...");
	    System.out.flush();
	    KeyPair key_pair = kpg.generateKeyPair();
	    System.out.println("done.");
	    return key_pair;
	} catch (NoSuchAlgorithmException nsae) {
	    throw new RuntimeException(nsae.toString());
	} catch (NoSuchProviderException nspe) {
	    throw new RuntimeException(nspe.toString());
	}
    }
    private static int key_size(String key_pair_alg) {
	if (key_pair_alg.equals("RSA")) {
	    return 2048;
	}
	return 1024;
    }
    static String certchain_to_string(X509Certificate[] cert_chain) {
	String s = "X509Certificate chain: \n";
	for(int i = 0; i < cert_chain.length; i++ ) {
	    s+="cert["+i+"]: \n";
	    s+=cert_chain[i].toString()+"\n";
	}
	return s;
    }
    static X509Certificate[] make_chain(X509Certificate cert) {
	X509Certificate[] result = {cert};
	return result;
    }
    static void sign_certificate(X509Certificate cert, PrivateKey signing_key, AlgorithmID sign_algorithm_id ) {
	try {
	    System.out.print("Signing certificate using signing algorithm "+sign_algorithm_id +"...");
	    cert.sign(sign_algorithm_id, signing_key);
	    System.out.println("done.");
	} catch (CertificateException ce) {
	    ce.printStackTrace();
	    throw new RuntimeException(ce.toString());
	} catch (NoSuchAlgorithmException nsae) {
	    nsae.printStackTrace();
	    throw new RuntimeException(nsae.toString());
	} catch (InvalidKeyException ike) {
	    ike.printStackTrace();
	    throw new RuntimeException(ike.toString());
	} catch (Exception e) {
	    // Checked signing failures are rethrown unchecked; any other exception is only printed and
	    // the method returns normally.
	    e.printStackTrace();
	}
    }
    static class Debug {
	/**
	 * On, so every message prints; println ignores its type argument.
	 */
	static boolean debug = true;
	static int SSL;
	static void println(int type, Object message) {
	    System.out.println(message.toString());
	}
    }
    /**
     * Walks from the last certificate to the first: the last must verify with its own public key,
     * then each one with the key of the next. For a chain [subject, CA], the CA cert is checked
     * against the CA key, then the subject cert against the CA key. Any exception, including the
     * index of -1 for an empty chain, prints the failing index and returns false.
     */
    final static boolean verifyCertificateChain(java.security.cert.X509Certificate[] chain){
	java.security.PublicKey publickey = null;
	int certIdx = chain.length;
	if (Debug.debug) Debug.println(Debug.SSL, "Certificate Chain length= "+ certIdx);
	try {
	    --certIdx;
	    publickey = chain[certIdx].getPublicKey();
	    chain[certIdx].verify(publickey);
	    if (Debug.debug) Debug.println(Debug.SSL, "Certificate #"+certIdx+" is okay.");
	    while(certIdx > 0) {
		publickey = chain[certIdx].getPublicKey();
		--certIdx;
		chain[certIdx].verify(publickey);
		if (Debug.debug) Debug.println(Debug.SSL, "Certificate #"+certIdx+" is okay.");
	    }
	    return true;
	} catch (Exception e) {
	    if (Debug.debug) Debug.println(Debug.SSL, "Certificate #"+certIdx+" is bad.");
	    if (Debug.debug) Debug.println(Debug.SSL, "   "+e+"");
	    return false;
	}
    } 
}
