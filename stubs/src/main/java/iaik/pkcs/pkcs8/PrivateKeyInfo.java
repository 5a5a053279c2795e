// Replacement for IAIK's iaik.pkcs.pkcs8.PrivateKeyInfo: a private key, wrapping the JDK's key.
package iaik.pkcs.pkcs8;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * Hands getAlgorithm, getEncoded (PKCS#8) and getFormat on to the wrapped JDK key. The DSA, RSA
 * and DH forms also implement the JDK key interfaces, so JDK signatures and JSSE accept them as
 * they are; getKey gives the wrapped key itself.
 */
public abstract class PrivateKeyInfo implements PrivateKey {
    private final PrivateKey key_;

    protected PrivateKeyInfo(PrivateKey key) {
	key_ = key;
    }

    /**
     * Wraps a JDK DSA, RSA or DH private key.
     */
    public static PrivateKeyInfo getPrivateKeyInfo(PrivateKey key) {
	if (key instanceof PrivateKeyInfo) {
	    return (PrivateKeyInfo) key;
	} else if (key instanceof DSAPrivateKey) {
	    return new DSA((DSAPrivateKey) key);
	} else if (key instanceof RSAPrivateKey) {
	    return new RSA((RSAPrivateKey) key);
	} else if (key instanceof DHPrivateKey) {
	    return new DH((DHPrivateKey) key);
	}
	throw new IllegalArgumentException("Unsupported private key: " + key.getAlgorithm());
    }

    /**
     * The wrapped JDK key.
     */
    public PrivateKey getKey() {
	return key_;
    }

    public String getAlgorithm() {
	return key_.getAlgorithm();
    }

    public String getFormat() {
	return key_.getFormat();
    }

    public byte[] getEncoded() {
	return key_.getEncoded();
    }

    abstract int bitLength();

    public String toString() {
	return getAlgorithm() + " private key, " + bitLength() + " bits";
    }

    static final class DSA extends PrivateKeyInfo implements DSAPrivateKey {
	DSA(DSAPrivateKey key) { super(key); }
	public BigInteger getX() { return ((DSAPrivateKey) getKey()).getX(); }
	public DSAParams getParams() { return ((DSAPrivateKey) getKey()).getParams(); }
	int bitLength() { return getParams().getP().bitLength(); }
    }

    static final class RSA extends PrivateKeyInfo implements RSAPrivateKey {
	RSA(RSAPrivateKey key) { super(key); }
	public BigInteger getModulus() { return ((RSAPrivateKey) getKey()).getModulus(); }
	public BigInteger getPrivateExponent() { return ((RSAPrivateKey) getKey()).getPrivateExponent(); }
	int bitLength() { return getModulus().bitLength(); }
    }

    static final class DH extends PrivateKeyInfo implements DHPrivateKey {
	DH(DHPrivateKey key) { super(key); }
	public BigInteger getX() { return ((DHPrivateKey) getKey()).getX(); }
	public DHParameterSpec getParams() { return ((DHPrivateKey) getKey()).getParams(); }
	int bitLength() { return getParams().getP().bitLength(); }
    }
}
