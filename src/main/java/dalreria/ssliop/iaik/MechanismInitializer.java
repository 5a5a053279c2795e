package dalreria.ssliop.iaik;

import java.security.SecureRandom;

import javax.crypto.spec.DHParameterSpec;

public interface MechanismInitializer
  extends dalreria.corba.MechanismInitializer
{
  // returns a SecureRandom for the SSLIOP mechanism. This is expensive,
  // so it is beneficial to do this once during initialization.
  public SecureRandom genSecureRandom();
  
  // should the SSLIOP mechanism only accept exportable up to 512 bit keys.
  public boolean exportable_only();
  
  // generates a set of DH parameters (prime p and generator g)
  public DHParameterSpec genDHParameterSpec();
  
  // this returns an interface which controls whether this SSLIOP mechanism
  // should enable RSA and generate temporary exportable RSA key pairs
  public Object enableRSA(); /* returns SSL_IAIKRSAEnable */
}
