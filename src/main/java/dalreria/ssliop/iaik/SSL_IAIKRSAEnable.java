/*
 * Declares IAIK SSL RSA hooks: turning RSA on, generating a temporary exportable key pair, and
 * installing a certificate chain with its encrypted private key on a server context.
 */
package dalreria.ssliop.iaik;

import iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import iaik.security.ssl.SSLServerContext;
import iaik.x509.X509Certificate;

import java.security.KeyPair;

public interface SSL_IAIKRSAEnable
{ 
  /**
   * Initialize RSA support.
   */
	public boolean enableRSA();
/**
   * Generates a temporary exportable RSA key-pair.
   */
	public KeyPair genTemporaryExportableKeyPair();
	public boolean setRSACertificateOnContext(SSLServerContext ctx,X509Certificate[] certArray,EncryptedPrivateKeyInfo encryptedPKInfo);
}
