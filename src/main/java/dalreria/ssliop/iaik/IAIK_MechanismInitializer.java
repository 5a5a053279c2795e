/*
 * Supplies SSLIOP key settings from ORB properties. init sets the exportable-only and RSA flags,
 * and these later choose the Diffie-Hellman parameters and steer the RSA helper returned by
 * enableRSA. That helper is an inner instance that reads the outer rsa_enable field, so init
 * should run before either is used. Until then both flags are false.
 */
package dalreria.ssliop.iaik;

import iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import iaik.security.ssl.SSLServerContext;
import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.spec.DHParameterSpec;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BOA;
import org.omg.CORBA.ORB;

public class IAIK_MechanismInitializer
  implements MechanismInitializer
{
  static final int RSA_TEMP_KEY_PAIR_SIZE = 512;
  
  class EnableRSA
    implements SSL_IAIKRSAEnable
  {
    public boolean enableRSA()
    {
      return rsa_enable;
    }
    
    public KeyPair genTemporaryExportableKeyPair()
    {
      try {
	// Returns null when RSA is off, so callers get no temporary key.
	if (!rsa_enable) return null;
	KeyPairGenerator rkpg;
	rkpg = KeyPairGenerator.getInstance("RSA", "IAIK");
	rkpg.initialize(RSA_TEMP_KEY_PAIR_SIZE);
	return rkpg.generateKeyPair();
      } catch (NoSuchAlgorithmException nsae) {
	throw new BAD_PARAM(nsae.toString());
      } catch (NoSuchProviderException nspe) {
	throw new BAD_PARAM(nspe.toString());
      } catch (Exception e) {
	throw new BAD_PARAM("Error generating Temporary Exportable Key Pair: " + e.toString());
      }
    }
    
    public boolean setRSACertificateOnContext(SSLServerContext ctx, X509Certificate[] cert, EncryptedPrivateKeyInfo pk)
    {
      // Always returns false and leaves the context unchanged.
      return false;
    }
  }
  
  public void init(ORB orb, BOA boa, Properties props)
  {
    // When the properties are absent, exportable_only is true and RSA is off. Any value other than
    // case-insensitive "true" reads as false.
    exportable_only = Boolean.valueOf(props.getProperty("dalreria.ssliop.exportable_only",
							"true")).booleanValue();
    rsa_enable = Boolean.valueOf(props.getProperty("dalreria.ssliop.enable_rsa", "false")).booleanValue();
  }
  
  public boolean exportable_only()
  {
    return exportable_only;
  }

  public DHParameterSpec genDHParameterSpec()
  {
    // The full-strength case generates fresh 2048-bit parameters on every call, each time with a
    // new SecureRandom.
    if (!exportable_only) {
      try {
	AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("DH");
	apg.init(2048, genSecureRandom());
	return apg.generateParameters().getParameterSpec(DHParameterSpec.class);
      } catch (Exception e) {
	throw new BAD_PARAM("Error generating DH parameters: " + e.toString());
      }
    }
    // Exportable mode returns the same built-in prime with generator 2 on every call, so no
    // generation runs.
    BigInteger p = new BigInteger("da583c16d9852289d0e4af756f4cca92dd4be533b804fb0fed94ef9c8a4403ed574650d36999db29d776276ba2d3d412e218f4dd1e084cf6d8003e7c4774e833", 16);
    BigInteger g = BigInteger.valueOf(2);
    return new DHParameterSpec(p, g);
  }

  public Object enableRSA()
  {
    return new EnableRSA();
  }
  
  public SecureRandom genSecureRandom()
  {
    return new SecureRandom();
  }

  boolean exportable_only;
  boolean rsa_enable;
}
