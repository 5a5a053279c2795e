// Replacement for IAIK's iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo: a password-encrypted PKCS#8
// private key, on the JDK's javax.crypto.EncryptedPrivateKeyInfo and PBE ciphers.
package iaik.pkcs.pkcs8;

import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Holds the plain key it was made from or recovered by decrypt (getPrivateKeyInfo), and the
 * encrypted form made by encrypt or read from a file (getEncoded).
 */
public class EncryptedPrivateKeyInfo implements PrivateKey {
    private static final int ITERATIONS = 2048;

    private PrivateKeyInfo private_key_info_;
    private byte[] encrypted_;

    public EncryptedPrivateKeyInfo(PrivateKeyInfo private_key_info) {
	private_key_info_ = private_key_info;
    }

    /**
     * Reads the DER encoding of a PKCS#8 EncryptedPrivateKeyInfo.
     */
    public EncryptedPrivateKeyInfo(byte[] der) throws IOException {
	encrypted_ = new javax.crypto.EncryptedPrivateKeyInfo(der).getEncoded();
    }

    public void encrypt(String password, AlgorithmID algorithm, SecureRandom random)
	throws NoSuchAlgorithmException {
	if (random == null) {
	    random = new SecureRandom();
	}
	byte[] salt = new byte[8];
	random.nextBytes(salt);
	String alg = algorithm.getImplementationName();
	try {
	    SecretKey key = SecretKeyFactory.getInstance(alg).generateSecret(new PBEKeySpec(password.toCharArray()));
	    Cipher cipher = Cipher.getInstance(alg);
	    cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, ITERATIONS), random);
	    byte[] data = cipher.doFinal(private_key_info_.getEncoded());
	    encrypted_ = new javax.crypto.EncryptedPrivateKeyInfo(cipher.getParameters(), data).getEncoded();
	} catch (NoSuchAlgorithmException nsae) {
	    throw nsae;
	} catch (GeneralSecurityException | IOException e) {
	    throw new NoSuchAlgorithmException("Cannot encrypt with " + algorithm + ": " + e, e);
	}
    }

    /**
     * Recovers the private key, which getPrivateKeyInfo then returns too. A wrong password throws
     * a GeneralSecurityException (InvalidKeyException).
     */
    public PrivateKey decrypt(String password) throws GeneralSecurityException {
	try {
	    javax.crypto.EncryptedPrivateKeyInfo info = new javax.crypto.EncryptedPrivateKeyInfo(encrypted_);
	    SecretKey key = SecretKeyFactory.getInstance(info.getAlgName())
		.generateSecret(new PBEKeySpec(password.toCharArray()));
	    Cipher cipher = Cipher.getInstance(info.getAlgName());
	    cipher.init(Cipher.DECRYPT_MODE, key, info.getAlgParameters());
	    PKCS8EncodedKeySpec spec = info.getKeySpec(cipher);
	    PrivateKey jdk_key = KeyFactory.getInstance(spec.getAlgorithm()).generatePrivate(spec);
	    private_key_info_ = PrivateKeyInfo.getPrivateKeyInfo(jdk_key);
	    return private_key_info_;
	} catch (NoSuchAlgorithmException nsae) {
	    throw nsae;
	} catch (GeneralSecurityException | IOException | RuntimeException e) {
	    throw new InvalidKeyException("Cannot decrypt private key (wrong password?): " + e, e);
	}
    }

    /**
     * The plain key: the one given to the constructor or recovered by decrypt; null before that.
     */
    public PrivateKeyInfo getPrivateKeyInfo() {
	return private_key_info_;
    }

    public String getAlgorithm() {
	return private_key_info_ == null ? null : private_key_info_.getAlgorithm();
    }

    /**
     * The encrypted form, or null before encrypt.
     */
    public byte[] getEncoded() {
	return encrypted_ == null ? null : encrypted_.clone();
    }

    public String getFormat() {
	return "EncryptedPrivateKeyInfo";
    }

    public String toString() {
	return "Encrypted " + (private_key_info_ == null ? "private key" : private_key_info_.toString());
    }
}
