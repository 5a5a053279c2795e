/*
 * Builds and holds the IAIK SSL server and client contexts for the SSLIOP transport, and converts
 * between IAIK cipher suites and the numeric crypto profiles carried in mechanism strings. init
 * drives the setup: it turns a mechanism into cipher suites and loads and checks a
 * key-and-certificate source against trusted authorities. It then sets the certificate's keys on
 * the server context, narrows the suites to those the server can serve and builds the client
 * context with the same suites. Finally it writes the resulting mechanism back into the
 * Credentials. The socket factories and certificate accessors read the contexts and chains init
 * leaves in the fields, so init must run first.
 */
package dalreria.ssliop.iaik;

import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import iaik.security.ssl.CipherSuite;
import iaik.security.ssl.DefaultSessionManager;
import iaik.security.ssl.SSLClientContext;
import iaik.security.ssl.SSLContext;
import iaik.security.ssl.SSLServerContext;
import iaik.security.ssl.SSLServerSocket;
import iaik.security.ssl.SSLSocket;
import iaik.utils.KeyAndCertificate;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.spec.DHParameterSpec;

import dalreria.SecLev2.TrustedAuthority;
import dalreria.corba.CredUtil;
import dalreria.corba.MechUtil;
import dalreria.corba.Opaque;
import dalreria.util.Debug;
import dalreria.util.List;
import dalreria.util.ListS;
import dalreria.util.Pred1;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.StringHolder;

class SSL_IAIK_Context {
  /**
   * Installs a fresh IAIK provider instance in the static field and registers it with the JCA,
   * then keeps the vault that later supplies temporary exportable RSA key pairs.
   */
  SSL_IAIK_Context(Vault vault_) {
    iaik_ = new iaik.security.provider.IAIK();
    Security.addProvider(iaik_);
    this.vault_ = vault_;
  }
  
  static iaik.security.provider.IAIK iaik_ = new iaik.security.provider.IAIK();
  Vault vault_;

  /**
   * Server-side SSL context, rebuilt by each init call and shared by every server socket created
   * afterwards.
   */
  SSLServerContext server_context_;
  SSLContext client_context_;

  /**
   * Session manager taken from the client context in initClientWith; it is only set after init has
   * run.
   */
  DefaultSessionManager session_manager_;

  SSL_IAIK_ServerTrustDecider server_trust_decider_;
  SSL_IAIK_ClientTrustDecider client_trust_decider_;

  /**
   * Temporary exportable RSA key pair; init resets it to null so each init obtains a new pair from
   * the vault when one is needed.
   */
  KeyPair rsaTmpKeyPair_;
  X509Certificate[] server_cert_chain_;
  X509Certificate[] client_cert_chain_;

  private SSL_IAIKRSAEnable rsa_;

 
  /**
   * Maps a 16-bit suite code (first ID byte times 256 plus second byte) to its CipherSuite; filled
   * once from CipherSuite.getDefault().
   */
  private static Dictionary cipher_table_;

  static {
    Security.addProvider(iaik_);
    // Called for its side effect of filling cipher_table_, so that getFullMechanism, which reads
    // the table directly, never sees it null.
    cipherToCipherSuite(0);
  }

  static final int EXPORT_LIMIT_KEY_LENGTH = 512;

  public void init(Credentials config, String certName, String password, 
		   String mech, DHParameterSpec dhp, SSL_IAIKRSAEnable rsa, 
		   SecureRandom secRandom, boolean loadExportableRSAKey, 
		   TrustedAuthority[] cipherSuiteAuthorities,
		   TrustedAuthority[] serverAuthorities,
		   TrustedAuthority[] clientAuthorities) 
  {

    // An empty crypto profile yields all default suites; an unknown code raises BAD_PARAM before
    // any context is built.
    CipherSuite[] cs = mechanismToCipherSuites( mech );

    rsa_ = rsa;

    rsaTmpKeyPair_ = null;

    List ciphersuiteAuthorities = getAuthorities( cipherSuiteAuthorities );

    /* Create Server side */
    server_context_ = new SSLServerContext();
    server_context_.setEnabledCipherSuites( cs );
    // The suites chosen by the mechanism; later intersected with what the server context reports
    // it can support.
    List blessed_ciphers = ListS.arrayToList( cs );
    
    try {

      KeyAndCertificate kac = null;
      EncryptedPrivateKeyInfo pk = null;

      String source = null;
      // "FILE:/path" loads from /path; any other "type:" prefix is rejected; a name without a
      // colon is used as the path directly.
      if (certName.startsWith("FILE:")) {
	source = certName.substring(5);
      } else if (certName.indexOf(":") >= 0) {
	String type = certName.substring(0,certName.indexOf(":"));
	throw new BAD_PARAM("Unknown Certificate Type " + type +
			    " for certificate name " + certName);
      } else {
	source = certName;
      } 
    
	
      // A blank source loads no certificate, leaving kac null, so the server gets no certificate
      // keys and the client presents none.
      if (source != null && !source.trim().equals("")) {
	kac = new KeyAndCertificate(source);
      
	
	pk = (EncryptedPrivateKeyInfo)kac.getPrivateKey();
	// The private key must be decrypted with the password before its PrivateKeyInfo is handed to
	// the server context and client trust decider.
	pk.decrypt(password);

	StringHolder problem = new StringHolder();
	// Checks the chain against the SSL cipher-suite authorities; with an empty authority list this
	// falls back to plain self-signed-root verification.
	if (!verifyCertificateChain(
	       (java.security.cert.X509Certificate[])(java.lang.Object)kac.getCertificateChain(), 
	       ciphersuiteAuthorities, problem)) {
	  throw new BAD_PARAM(problem.value);
	  }

	// I sort of skimped on supporting loadExportableKey if no certificate
	// is available, but I cannot invent certificates out of thin air anyways
	setupServerCertChain((X509Certificate[])(java.lang.Object)kac.getCertificateChain(), pk, cs);
	if (loadExportableRSAKey) {
	  // Must follow setupServerCertChain, because it reads server_cert_chain_ rather than its
	  // chain argument.
	  setupRSAExportKey((X509Certificate[])(java.lang.Object)kac.getCertificateChain(), pk, cs);
    }
  
      } 

      if (dhp != null) {
	server_context_.setDHParameter(dhp);
      }
    
      // The suites the server context reports it can support, given the certificate keys and DH
      // parameters set above.
      CipherSuite[] supported = server_context_.updateCipherSuites();
      List supportedSet = ListS.arrayToList(supported);
      List validSet = supportedSet.intersection( blessed_ciphers );
    
      // If the certificate type fits none of the selected suites, e.g. a DSA certificate with only
      // RSA suites selected, the intersection is empty and init fails.
      if (validSet.length() == 0) {
	throw new org.omg.CORBA.BAD_PARAM("No ciphers suites of selected mechanism support your certificate");
      }
    
      CipherSuite[] validCS = new CipherSuite[ validSet.length() ];
      validSet.fillArray(validCS);

      // Restrict the server to the suites that are both supported and selected.
      server_context_.setEnabledCipherSuites(validCS);
    
      // 
      // Create client side
      //
    
      initClientWith( kac,
		      validCS, 
		      secRandom, clientAuthorities);
      
     

      // When any anonymous suite survives, bit 0x40 is cleared from the required,
      // accepting-supported and supported option masks.
      if( getANON( validCS ).length > 0 ) {
	config.accepting_options_required_ &= ~ 0x40;
	config.accepting_options_supported_ &= ~ 0x40;
	config.options_supported &= ~ 0x40;
      } 
      // smp is true only if bit 0x40 is still in the required accepting options after the clearing
      // above.
      boolean smp = ( 0 != 
		      ( config.accepting_options_required_
			& 0x40 ) );


      // The server trust decider gets the negation of smp, while setRequestPeerCertificate gets
      // smp itself to decide whether client certificates are requested.
      server_trust_decider_ = new SSL_IAIK_ServerTrustDecider(!smp, serverAuthorities);
      server_context_.setTrustDecider( server_trust_decider_ );
      setRequestPeerCertificate(smp, serverAuthorities);
      
      // cryptoprofile
      config._A_set_mechanism( cipherSuitesToMechanism(validCS) );
 

    } catch( IOException ex ) {
      // Each checked failure is reported to the caller as a CORBA BAD_PARAM carrying the exception
      // text.
      throw new org.omg.CORBA.BAD_PARAM(""+ex);
    } catch( NoSuchAlgorithmException ex ) {
      throw new org.omg.CORBA.BAD_PARAM(""+ex);
    } catch (GeneralSecurityException ex) {
      ex.printStackTrace();
      throw new org.omg.CORBA.BAD_PARAM(""+ex);
    }
  }
  
      
  /* return validated CipherSuites */
  
  CipherSuite[] setupServerCertChain( X509Certificate[] chain, EncryptedPrivateKeyInfo pk, CipherSuite[] cs ) {

    // Stores the chain first; every later step, and setupRSAExportKey and
    // setRequestPeerCertificate, read the leaf at index 0 or the root at the end.
    server_cert_chain_ = chain;
    
    if (Debug.debug) {
      Debug.println("SSL", "Certificate is "+
		    server_cert_chain_[0].getPublicKey().getAlgorithm()+
		    " with "+
		    server_cert_chain_[0].getSigAlgName());
    }
    
    List blessed_ciphers = ListS.arrayToList(cs);

    List selected = ListS.list();
    // Each concatenate puts the newly found group in front, so for an RSA certificate the order is
    // DHE_RSA, DH_RSA, RSA, then anonymous suites.
    List anon = getSuites( "SSL_DH_anon_", blessed_ciphers );
    selected = ListS.concatenate( anon, selected );

    // The leaf's public-key algorithm picks which context setter is used and which suite name
    // prefixes are kept; DH certificates are further split by signature algorithm.
    if (server_cert_chain_[0].getPublicKey().getAlgorithm().startsWith("DSA")) {
      try {
	server_context_.setDSACertificate(server_cert_chain_, pk.getPrivateKeyInfo());
      } catch( java.security.cert.CertificateException ce ) {
	throw new org.omg.CORBA.BAD_PARAM("Eocountered bad certificate chain attempting to set up server DSA certificate");
      }

      List dhdss = getSuites( "SSL_DH_DSS_", blessed_ciphers );
      selected = ListS.concatenate( dhdss, selected );
      dhdss = getSuites( "SSL_DHE_DSS_", blessed_ciphers );
      selected = ListS.concatenate( dhdss, selected );

    } else if (server_cert_chain_[0].getPublicKey().getAlgorithm().startsWith("DH")) {
      try {
	server_context_.setDHCertificate(server_cert_chain_, pk.getPrivateKeyInfo());
      } catch( java.security.cert.CertificateException ce ) {
	throw new org.omg.CORBA.BAD_PARAM("Encountered bad certificate chain attempting to set up server DH certificate");
      }
      if (server_cert_chain_[0].getSigAlgName().startsWith("DSA")) {
	List dhdss = getSuites( "SSL_DH_DSS_", blessed_ciphers );
	selected = ListS.concatenate( dhdss, selected );
	dhdss = getSuites( "SSL_DHE_DSS_", blessed_ciphers );
	selected = ListS.concatenate( dhdss, selected );
      } else if (server_cert_chain_[0].getSigAlgName().startsWith("RSA")) {
	List dhdss = getSuites( "SSL_DH_RSA_", blessed_ciphers );
	selected = ListS.concatenate( dhdss, selected );
	dhdss = getSuites( "SSL_DHE_RSA_", blessed_ciphers );
	selected = ListS.concatenate( dhdss, selected );
      }
    } else if (server_cert_chain_[0].getPublicKey().getAlgorithm().startsWith("RSA")) {
 
      // RSA key installation is delegated to the SSL_IAIKRSAEnable object; a false result aborts
      // with an empty BAD_PARAM message.
      if(!rsa_.setRSACertificateOnContext(server_context_, server_cert_chain_, pk)) {
	throw new org.omg.CORBA.BAD_PARAM("");
      }
      
      List rsaciphers = getSuites( "SSL_RSA_", blessed_ciphers );
      selected = ListS.concatenate( rsaciphers, selected );
      rsaciphers = getSuites( "SSL_DH_RSA_", blessed_ciphers );
      selected = ListS.concatenate( rsaciphers, selected );
      rsaciphers = getSuites( "SSL_DHE_RSA_", blessed_ciphers );
      selected = ListS.concatenate( rsaciphers, selected );
    } else {
      // Any other key algorithm cannot be placed on the server context and is rejected.
      throw new org.omg.CORBA.BAD_PARAM("Certificate type "
					+server_cert_chain_[0].getPublicKey().getAlgorithm()
					+" not supported. ");
    }
    
    CipherSuite[] result = new CipherSuite[ selected.length() ];
    selected.fillArray(result);
    return result;
  }
  
  /**
   * Adds a temporary RSA key pair only when the leaf key is RSA, larger than 512 bits, and at
   * least one selected suite is exportable with RSA key exchange; e.g. a 1024-bit key with an
   * exportable RSA suite qualifies.
   */
  void setupRSAExportKey(X509Certificate[] chain, EncryptedPrivateKeyInfo pk, CipherSuite[] cs) {

    // If the server's long term RSA key is not exportable, then there
    // is no purpose to setting up the rsa export key.
    if ((!(server_cert_chain_[0]).getPublicKey().getAlgorithm().startsWith("RSA")) 
	|| (((RSAPublicKey)server_cert_chain_[0].getPublicKey()).getModulus().bitLength() <= EXPORT_LIMIT_KEY_LENGTH)) {
      return;
    }

    boolean exportableRSAKey = false;
    for (int i = 0; i < cs.length; i++) {
      if( cs[i].isExportable() && cs[i].getKeyExchangeAlgorithm().startsWith("RSA") ) { exportableRSAKey = true; break; }
    }
    if (! exportableRSAKey) { return; }
     
    // The vault is asked at most once per init; if it returns null no temporary key is set and
    // init continues.
    if (rsaTmpKeyPair_ == null) {
      rsaTmpKeyPair_ = vault_.genTemporaryExportableKeyPair();
    }

    if (rsaTmpKeyPair_ != null) {
      server_context_.setRSATempKeyPair(rsaTmpKeyPair_);
    }
  }
  
  /**
   * Builds the client context with the same validated suites as the server, using the given
   * SecureRandom when present and the context's own source otherwise.
   */
  private void initClientWith( KeyAndCertificate kac,
     		 CipherSuite[] cs, 
     		 SecureRandom secRandom, TrustedAuthority[] clientAuthorities) {
    if (secRandom == null) {
      client_context_ = new SSLClientContext();
    } else {
      client_context_ = new SSLClientContext(secRandom);
    }
    client_trust_decider_ = new SSL_IAIK_ClientTrustDecider( clientAuthorities );
    client_context_.setTrustDecider( client_trust_decider_ );
    
    client_context_.setEnabledCipherSuites( cs );
    
    if( Debug.debug ) {
      Debug.println("SSL", "SSL_IAIK_Context.initClientWith: SSLClientContext="+client_context_);
    }

    
    session_manager_ = (DefaultSessionManager)client_context_.getSessionManager();

    
    // With a loaded certificate the client presents the same chain and private key as the server;
    // without one client_cert_chain_ keeps its previous value.
    if (kac != null) {
      client_cert_chain_ = (X509Certificate[])(java.lang.Object)kac.getCertificateChain();
      client_trust_decider_.setCertChain( client_cert_chain_ );
      client_trust_decider_.setPrivateKey(((EncryptedPrivateKeyInfo)kac.getPrivateKey()).getPrivateKeyInfo() );
    }
  }

  /**
   * When supports is true, the server demands a client certificate whose issuer is among the
   * DER-decoded names of the SSL-mechanism server authorities; when false, both arguments are null
   * and no certificate is requested.
   */
  public void setRequestPeerCertificate( boolean supports, 
          TrustedAuthority[] serverAuthorities ) {

     byte[] types = null;
     java.security.Principal[] principals = null;
     
     if( supports ) {
        Vector v = new Vector();
        for(int i=0; i<serverAuthorities.length; i++ ) {
           if(serverAuthorities[i].mechanism.startsWith("SSL")) {
              try {
                 // An authority whose name cannot be decoded is only warned about and skipped, so
                 // it narrows nothing.
                 v.addElement(new Name(Opaque.decode(serverAuthorities[i].security_name).getRawBytes())  );
              } catch (Exception ex) {
                 System.err.println("SSLIOP: Warning trusted auth is an unparsable DER encoding of a Directory Name"+ex);
              }
           }
        }
           
        types = new byte[1];
        types[0] = 1;
        
        // If no authority name was usable, the issuer of the last certificate in the server chain
        // is accepted; this needs a loaded server chain.
        if( v.size() == 0 ) {
           principals = new java.security.Principal[1];
           principals[0] = server_cert_chain_[server_cert_chain_.length-1].getIssuerDN();
        } else {
           principals = new java.security.Principal[v.size()];
           v.copyInto( principals );
        }
        
        
     } else {
        types = null;
        principals = null;
     }
     
     server_context_.setRequireClientCertificate( types, principals );
  }

  /**
   * Returns a new array holding the same certificate objects, so callers can reorder it without
   * changing the stored chain; null before a server chain exists.
   */
  java.security.cert.X509Certificate[] getServerCertificateChain() {
     if( server_cert_chain_ == null )
        return null;
    java.security.cert.X509Certificate[] result = new java.security.cert.X509Certificate[server_cert_chain_.length];
    System.arraycopy( server_cert_chain_, 0, result, 0, result.length );
    return result;
 }

 java.security.cert.X509Certificate[] getClientCertificateChain() {
     if( client_cert_chain_ == null )
        return null;
    java.security.cert.X509Certificate[] result = new java.security.cert.X509Certificate[client_cert_chain_.length];
    System.arraycopy( client_cert_chain_, 0, result, 0, result.length );
    return result;
 }

 /**
  * The socket must be an IAIK SSLSocket, as produced by the factory methods here; any other Socket
  * fails the cast.
  */
 java.security.cert.X509Certificate[] getPeerCertificateChain( Socket s ) {
    return ((iaik.security.ssl.SSLSocket)s).getPeerCertificateChain();
  }

  java.security.cert.X509Certificate getPeerCertificate( Socket s ) {
    java.security.cert.X509Certificate[] certs = getPeerCertificateChain(s);
    // A peer that sent no certificates yields null rather than an empty array.
    if (certs == null || certs.length == 0) {
      return null;
    } else {
      return certs[0];
    }
  }

  

  ServerSocket createServerSocket( int port ) 
    throws IOException
  {
     // Every server socket shares the single server_context_ built by init.
     return new SSLServerSocket( port, server_context_ );
  }

  Socket acceptServerSocket( ServerSocket serverSocket ) 
    throws IOException
  {
     Socket s = ((SSLServerSocket)serverSocket).accept();
     // With SSL debugging on, the IAIK handshake trace of each accepted socket goes to standard
     // error.
     if (Debug.debug("SSL")) {
	 ((SSLSocket)s).setDebugStream(System.err);
     }
     return s;
   }

   Socket createClientSocket(InetAddress host, int port) {
      try {
          SSLSocket s = new SSLSocket(host, port, client_context_ );
	  if (Debug.debug("SSL")) {
	      s.setDebugStream(System.err);
	  }
          return s;
      } catch( IOException ex ) {
          // Connection failures surface as COMM_FAILURE with minor code 14 and COMPLETED_NO, since
          // no request was sent.
          throw new COMM_FAILURE(""+ex, 14, CompletionStatus.COMPLETED_NO);
      }
    }

  /**
   * Encodes the negotiated suite as its 16-bit code, the same form used in crypto profiles.
   */
  public short getActiveCipher( Socket s ) {
    return cipherSuiteToCipher( getActiveCipherSuite(s) );
  }

  public CipherSuite getActiveCipherSuite( Socket s ) {
    return ((iaik.security.ssl.SSLSocket)s).getActiveCipherSuite();
  }

  static CipherSuite cipherToCipherSuite( int cipher_short ) {
     if( cipher_table_ == null ) {
        cipher_table_ = new Hashtable();
        CipherSuite[] suites = CipherSuite.getDefault();
        for( int i=0; i<suites.length; i++ ) {
           cipher_table_.put( new Integer( suites[i].getID()[0]*256+suites[i].getID()[1] ),
			      suites[i] );
          
        }
     }
     // Returns null for a code not in the default suite list; mechanismToCipherSuites turns that
     // null into BAD_PARAM.
     return (CipherSuite) cipher_table_.get(new Integer(cipher_short));
      
  }

  
  /**
   * Builds "SSL_IAIK" followed by every known suite code, e.g. "SSL_IAIK,10,4", in hashtable
   * enumeration order, then lets MechUtil resolve it.
   */
  static String getFullMechanism() {
     Enumeration e = cipher_table_.keys();
     StringBuffer result = new StringBuffer( "SSL_IAIK" );
     while( e.hasMoreElements() ) {
        result.append(",");
        result.append(e.nextElement());
     }
     return MechUtil.resolveMechanism(result.toString());
  }
   // Define a few functions to do conversions between CipherSuite and compact
   // base 256 representation of cipher suites
 
   static short cipherSuiteToCipher( CipherSuite cipherSuite ) {
     // Two-byte suite ID to code: ID {0, 10} gives 256*0 + 10 = 10.
     return (short)( 256 * cipherSuite.getID()[0] + cipherSuite.getID()[1] );
   }
 
   static final short[] cipherSuitesToCryptoProfile(CipherSuite[] cipherSuites) {
     short[] result = new short[cipherSuites.length];
     for (int i=0; i < cipherSuites.length; i++) {
       result[i] = cipherSuiteToCipher(cipherSuites[i]);
     }
     return result;
   }
 
   /**
    * Inverse of mechanismToCipherSuites: a list of suites becomes an "SSL_IAIK" mechanism carrying
    * their codes.
    */
   static final String cipherSuitesToMechanism(CipherSuite[] ciphersuites) {
     return MechUtil.getSymbolicMechanism("SSL_IAIK", cipherSuitesToCryptoProfile(ciphersuites));
   }
 
   static final CipherSuite[] filterExportable(CipherSuite[] suites) {
     Vector result = new Vector();
     for (int i=0; i < suites.length; i++) {
       if (suites[i].isExportable()) {
         result.addElement(suites[i]);
       }
     }
     CipherSuite[] returnTheseSuites = new CipherSuite[result.size()];
     result.copyInto(returnTheseSuites);
     return returnTheseSuites;
   }
   
   /**
    * Keeps only suites whose name lacks "_RSA_", removing every RSA-based suite.
    */
   static final CipherSuite[] filterRSA(CipherSuite[] suites) {
     Vector result = new Vector();
     for (int i=0; i < suites.length; i++) {
       if (suites[i].getName().indexOf("_RSA_") < 0) {
         result.addElement(suites[i]);
       }
     }
     CipherSuite[] returnTheseSuites = new CipherSuite[result.size()];
     result.copyInto(returnTheseSuites);
     return returnTheseSuites;
   }
   
   /**
    * Keeps only suites whose name lacks "_DHE_", removing ephemeral Diffie-Hellman suites.
    */
   static final CipherSuite[] filterDHE(CipherSuite[] suites) {
     Vector result = new Vector();
     for (int i=0; i < suites.length; i++) {
       if (suites[i].getName().indexOf("_DHE_") < 0) {
         result.addElement(suites[i]);
       }
     }
     CipherSuite[] returnTheseSuites = new CipherSuite[result.size()];
     result.copyInto(returnTheseSuites);
     return returnTheseSuites;
   }
 

   /**
    * Returns the anonymous suites; init uses a non-empty result to clear option bit 0x40.
    */
   static final CipherSuite[] getANON(CipherSuite[] suites) {
     Vector result = new Vector();
     for (int i=0; i < suites.length; i++) {
       if (suites[i].getName().indexOf("_anon_") >= 0) {
         result.addElement(suites[i]);
       }
     }
     CipherSuite[] returnTheseSuites = new CipherSuite[result.size()];
     result.copyInto(returnTheseSuites);
     return returnTheseSuites;
   }

   /**
    * Predicate for List.filter that keeps suites whose name begins with the stored prefix.
    */
   private static final class startsWith implements Pred1 {
     String prefix;
     startsWith(String prefix) { 
       this.prefix = prefix;
     }
     public boolean pred( Object o ) {
       return ((CipherSuite)o).getName().startsWith( prefix );
     }
   }
     
   static final List getSuites( String prefix, List cipherSuites ) {
     return cipherSuites.filter( new startsWith(prefix) );
   }
 
   static CipherSuite[] mechanismToCipherSuites(String mech) {
     short[] p = MechUtil.getCryptoProfile(mech);
     if( p.length == 0 ) {
       return CipherSuite.getDefault();
     } else {
       CipherSuite[] result = new CipherSuite[p.length];
       // Codes unknown to the table are rejected.
       for( int i=0; i<p.length; i++ ) {
         result[i] = cipherToCipherSuite(p[i]);
         if( result[i] == null ) {
           throw new BAD_PARAM("Unknown cipher suite " + p[i] + " in mechanism " + mech);
         }
       }
       return result;
     }	 
   }

   
   // Certificate chain is an array from the certificate at the bottom to
   // the certificate at the top. Verification traverses the chain from
   // top to bottom.
   static final boolean verifyCertificateChain(java.security.cert.X509Certificate[] cert,
				      StringHolder errorHolder) {
     int n = cert.length;
     int i = n-1;
     if (Debug.debug) {
       Debug.println("SSL", "Certificate Chain length = "+cert.length);
     }
     try {
       verifyCertificate(cert[n-1], cert[n-1].getPublicKey());
       if (Debug.debug) {
	 Debug.println("SSL", "Certificate #"+(n-1)+" is okay.");
       }
       for (i=n-1; i > 0; i--) {
	 verifyCertificate(cert[i-1], cert[i].getPublicKey());
	 if (Debug.debug) {
	   Debug.println("SSL", "Certificate #"+(i-1)+" is okay.");
	 }
       } // end for i.
       return true;
     } catch (Exception ex) {
       if (Debug.debug) {
	 Debug.println("SSL", "Certificate #"+(i-1)+" is bad.");
	 Debug.println("SSL", "   "+ex);
       }
       // On any failure the exception text is returned through errorHolder when one is given, and
       // the method returns false instead of throwing.
       if (errorHolder != null) {
	 errorHolder.value = ex.toString();
       }
       return false;
     }
   }

  /**
   * Verifies the signature with the given key and then rejects the certificate if the current time
   * is outside its validity window.
   */
  static final void verifyCertificate( java.security.cert.X509Certificate X509cert,
 				      java.security.PublicKey key)
    throws java.security.NoSuchAlgorithmException, 
    java.security.NoSuchProviderException, 
    java.security.cert.CertificateException, 	  
    java.security.SignatureException, 
    java.security.InvalidKeyException {
     X509cert.verify(key);
     Date now = new Date();
     if (now.after(X509cert.getNotAfter())) {
       throw new java.security.cert.CertificateException("Certificate expired.");
     }
     if (now.before(X509cert.getNotBefore())) {
       throw new java.security.cert.CertificateException("Certificate not yet valid.");
     }
  }

  static final boolean verifyCertificateChain( 
  	       java.security.cert.X509Certificate[] cert, 
	       List trustedSet )
  {
    return verifyCertificateChain( cert, trustedSet, null );
  }
  
  /**
   * Matches a TrustedAuthority whose security_name equals the stored encoded issuer name.
   */
  private static final class isAuthority implements Pred1 {
    byte[] issuer;
    isAuthority(Opaque op ) { issuer = op.getEncoding(); }
    isAuthority( byte[] i ) { issuer = i; }
    public boolean pred(Object x) {
      TrustedAuthority ta = (TrustedAuthority) x;
      return( CredUtil.equals(issuer, ta.security_name ) );
    }
  }
    
   /**
    * Walks the chain upward from the leaf; the first certificate whose issuer is a trusted
    * authority ends the walk, while untrusted issuers must be verified by the next certificate's
    * key.
    */
   static final boolean verifyCertificateChain( 
  	       java.security.cert.X509Certificate[] cert, 
	       List trustedSet,
	       StringHolder errorHolder )
  {
     int n = cert.length;
     int i = 0;
     String problem = "Certificate chain does not verify.";
     // With no authorities, only the self-signed-root check is done.
     if (trustedSet == null || trustedSet.isNil()) {
       return verifyCertificateChain( cert, errorHolder );
     }
     try {
       if (Debug.debug) {
	 Debug.println("SSL", "Certificate Chain length = "+cert.length);
       }
       for (i=0; i < n; i++) {
	 problem = "Certificate chain does not verify.";
	 Opaque o = Opaque.encodeDirectoryName(
	                         ((Name)cert[i].getIssuerDN()).getEncoded());
	 TrustedAuthority ta = null;
	 ta = (TrustedAuthority)
	   trustedSet.lookup( new isAuthority( o ) );
	 
	 // An untrusted issuer at the top of the chain has no cert[i+1]; the failed index is caught
	 // below and reported as a verification failure.
	 if( ta == null ) {
	   problem = "Certificate "+(i+1)+" does not verify previous certificate.";
	   verifyCertificate(cert[i],
			     cert[i+1].getPublicKey());
	   if (Debug.debug) {
	     Debug.println("SSL", "Certificate #"+(i)+" is okay.");
	   }
	 } else {
	   if (Debug.debug) {
	     Debug.println("SSL", "Certificate #"+(i)+" is signed by trusted authority.");
	     Debug.println("SSL", "Authority : "+o);
	   }
	   // The authority accepts the chain only if the certificate's position is within
	   // auth_distance; e.g. auth_distance 1 accepts a trusted issuer found at index 0 or 1 but
	   // not at 2.
	   if( i <= ta.auth_distance ) {
	     // this is a valid distance, given this cert.
	     if( i == n-1 ) {
	       // this must be the last cert, and it's signed by
	       // the trusted authority.  good enough.
	       problem = "Trusted Authority Certificate "+(i)+" must be self signed.";
	       // A trusted issuer on the last certificate still requires that certificate to be
	       // self-signed.
	       verifyCertificate(cert[i],
				 cert[i].getPublicKey());
	       return true;
	     } else if ( i+1 > n ) {
	       problem = "Certificate chain is too short, Trusted Authority certificate is missing.";
	       if (Debug.debug) {
		 Debug.println("SSL", "Certificate chain too short");
		 Debug.println("SSL", "Authority : "+o);
	       }
	       throw new dalreria.corba.SecurityError("Certificat Chain Validation");
	     } else {
	       problem = "Certificate "+(i+1)+" does not verify previous certificate.";
	       // Otherwise the next certificate must verify this one, and the chain is accepted
	       // without checking further up.
	       verifyCertificate(cert[i],
				 cert[i+1].getPublicKey());
	       if (Debug.debug) {
		 Debug.println("SSL", "Certificate "+(i)+" is verified by trusted authority");
	       }
	       return true;
	     }
	   } 
	   // drop through, we have a trusted authority, but it's
	   // trusted distance isn't great enough
	   if (Debug.debug) {
	     Debug.println("SSL", "However, distance "+(i)+
			   " is greater than trusted distance of "+
			   ta.auth_distance+".");
	   }
	   // A trusted authority that is too far away stops the walk and fails the chain rather than
	   // looking for a closer authority.
	   break;
	 }
       }
       problem = "Certificate chain violates Trusted Authority Policy.";

       throw new dalreria.corba.SecurityError("Certificate Chain Validation");
     } catch (Exception ex) {
       if (Debug.debug) {
	 Debug.println("SSL", "Certificate #"+(i)+" is bad.");
	 Debug.println("SSL", "   "+ex);
       }
       // problem is set before each step, so the caller receives the message for the step that
       // failed rather than the raw exception text.
       if (errorHolder != null) {
	 errorHolder.value = problem;
       }
       return false;
     } catch (Error er) {
       if (Debug.debug) {
	 Debug.println("SSL", "Certificate #"+(i)+" is bad.");
	 Debug.println("SSL", "   "+er);
       }
       if (errorHolder != null) {
	 errorHolder.value = problem;
       }
       return false;
     }
   }
  
  /**
   * Keeps only authorities whose mechanism starts with "SSL"; cons builds the list in reverse, and
   * the final reverse restores the input order.
   */
  static final List getAuthorities( TrustedAuthority[] mechs ) {
    List result = ListS.list();
    for(int i=0; i<mechs.length; i++) {
      if (mechs[i].mechanism.startsWith("SSL")) {
	result = ListS.cons(mechs[i],result);
      }
    }
    return result.reverse();
  }
  
}
