// Replacement for IAIK's iaik.security.provider.IAIK: a JCA provider named "IAIK" whose DSA, RSA
// and DH key pair generators hand on to the JDK's and wrap the private keys as PrivateKeyInfo.
package iaik.security.provider;

import iaik.pkcs.pkcs8.PrivateKeyInfo;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;

/**
 * Registers KeyPairGenerator services for DSA, RSA and DH; each generator takes the JDK's
 * generator of that name and wraps only the private key with PrivateKeyInfo.
 */
public class IAIK extends Provider {
    public IAIK() {
	super("IAIK", "1.0", "Replacement for the IAIK provider: DSA, RSA and DH key pairs from the JDK");
	for (String alg : new String[] {"DSA", "RSA", "DH"}) {
	    putService(new KeyPairGeneratorService(this, alg));
	}
    }

    private static final class KeyPairGeneratorService extends Provider.Service {
	KeyPairGeneratorService(Provider provider, String alg) {
	    super(provider, "KeyPairGenerator", alg, Generator.class.getName(), null, null);
	}

	public Object newInstance(Object param) throws NoSuchAlgorithmException {
	    return new Generator(KeyPairGenerator.getInstance(getAlgorithm()));
	}
    }

    private static final class Generator extends KeyPairGeneratorSpi {
	private final KeyPairGenerator jdk_generator_;

	Generator(KeyPairGenerator jdk_generator) {
	    jdk_generator_ = jdk_generator;
	}

	public void initialize(int keysize, SecureRandom random) {
	    jdk_generator_.initialize(keysize, random);
	}

	public KeyPair generateKeyPair() {
	    KeyPair pair = jdk_generator_.generateKeyPair();
	    return new KeyPair(pair.getPublic(), PrivateKeyInfo.getPrivateKeyInfo(pair.getPrivate()));
	}
    }
}
