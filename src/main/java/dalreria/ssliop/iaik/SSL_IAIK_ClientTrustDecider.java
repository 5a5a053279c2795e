package dalreria.ssliop.iaik;

import iaik.security.ssl.ClientTrustDecider;
import iaik.security.ssl.SSLCertificate;
import iaik.x509.X509Certificate;

import java.security.Principal;
import java.security.PrivateKey;

import dalreria.SecLev2.TrustedAuthority;
import dalreria.util.Debug;
import dalreria.util.List;

import org.omg.CORBA.BAD_PARAM;

/**
 *This class implements the ClientTrustDecider
 * @see ClientTrustDecider
 */
 
class SSL_IAIK_ClientTrustDecider implements ClientTrustDecider
{
    /**
     * Converted once at construction and used for every peer check.
     */
    List authorities_;
    private PrivateKey certPrivateKey_;
    X509Certificate[] certChain_;
    String certType_;
  
/*On the top of this interface a class implementing this interface has to store the valid
  authorities of the server (TrustedAuthorities) and has to decide if the client wants to give the
  server a certificate and if it is a trusted peer */
  
    /* Determine the type of the certificate on the top of the chain. */
    String determineType(X509Certificate[] certChain) 
    {
	// Classifies by the algorithm prefix of the first certificate's public key, in DSA, DH, RSA
	// order. An empty chain fails on the index, and any other algorithm raises BAD_PARAM. It also
	// stores the chain.
	certChain_ = certChain;
	String name;
	if (certChain[0].getPublicKey().getAlgorithm().startsWith("DSA")) {
	    name = "DSA";
	} else if (certChain[0].getPublicKey().getAlgorithm().startsWith("DH")) {
	    name = "DH";
	}
	else if (certChain[0].getPublicKey().getAlgorithm().startsWith("RSA")) {
	    name = "RSA";
	} else 
	    throw new BAD_PARAM ("Certificate type "+
				 certChain[0].getPublicKey().getAlgorithm()+" not supported. ");

	if (Debug.debug)
	    Debug.println ("SSL", "Client Certificate Type : "+name);

	return name;
    }
  
  /* set the certificate chain */
    public void setCertChain(X509Certificate[] certChain)
    {
      certChain_ = certChain;
      // Must precede getCertificate, which compares certType_.
      certType_ = determineType(certChain);
    }
    
/* set the corresponding private key */    
    public void setPrivateKey(PrivateKey privKey)
    {
	certPrivateKey_ = privKey;
    }
    
    /**
     * The chain is offered only when the key exchange matches its key type, and RSA also serves
     * DHE_RSA. Otherwise null is returned.
     */
    public SSLCertificate getCertificate(byte[] certificateTypes,
					 Principal[] certificateAuthorities,
					 String keyExchangeAlgorithm)
    {
	if (Debug.debug)
	{
	    Debug.println ("SSL",
			   "Key exchange algorithm: "
			   +keyExchangeAlgorithm);
	    
	    Debug.println ("SSL","Server accepts the following CAs:");
	    for (int i=0;i<certificateAuthorities.length;i++)
	    {
		Debug.println ("SSL", certificateAuthorities[i].toString());
	    }
	    
	    Debug.println ("SSL", "Server requests the following cert types:");
	    int i;
	    for (i=0;i<certificateTypes.length;i++){
		// These are the TLS ClientCertificateType codes; unknown codes are skipped silently.
		switch (certificateTypes[i]) {
		case 1 : Debug.println ("SSL","rsa_sign"); break;
		case 2 : Debug.println ("SSL","dss_sign"); break;
		case 3 : Debug.println ("SSL","rsa_fixed_dh"); break;
		case 4 : Debug.println ("SSL","dss_fixed_dh"); break;
		case 5 : Debug.println ("SSL","rsa_ephemeral_dh"); break;
		case 6 : Debug.println ("SSL","dss_ephemeral_dh"); break;
		case 20 : Debug.println ("SSL","fortezza_dms"); break;
		}
	    }
	}//if
	
	//check if we support the requested algorithm
	if ( (keyExchangeAlgorithm.startsWith("RSA") || keyExchangeAlgorithm.startsWith("DHE_RSA"))
	     && certType_.equals("RSA"))
	    return new SSLCertificate(certChain_);
	else if (keyExchangeAlgorithm.startsWith("DHE_DSS") && certType_.equals("DSA"))
	    return new SSLCertificate(certChain_);
	else if (keyExchangeAlgorithm.startsWith("DH_") && certType_.equals("DH"))
	    return new SSLCertificate(certChain_);
	else 
	    return null;
    }
  
    /**
     * Return the private Key
     * @return the private key corresponding to the above certificate chain
     */
    public PrivateKey getPrivateKey()
    {
	return certPrivateKey_;
    }
    
    /**
     * Checks the peer's certificate chain against the trusted authorities.
     * @param sslCertificate the certificate chain
     * @return true if this chain is accepted.
     */     
     
    public boolean isTrustedPeer(SSLCertificate sslCertificate)
    {
	// find X509Certificates
	if (sslCertificate == null) 
	    return false;

	// A null certificate rejects the peer. Otherwise the result depends only on
	// verifyCertificateChain against authorities_.
	java.security.cert.X509Certificate certs[] = sslCertificate.getCertificateChain();

	if (Debug.debug("SSL"))
	    Debug.println ("ClientTrustDecider.isTrustedPeer =");  
      
	boolean ret = SSL_IAIK_Context.verifyCertificateChain(certs,authorities_);

	if (ret == false)
	    return false;
	return true; 
    }
    
    SSL_IAIK_ClientTrustDecider (TrustedAuthority[] authorities)
    {
	authorities_ = SSL_IAIK_Context.getAuthorities (authorities);
    }

}
