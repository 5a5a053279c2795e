/*
 * Acts as the CORBA security vault for the IAIK SSL mechanism. The constructor first copies crypto
 * settings from a MechanismInitializer: the exportable-only flag, DH parameters, a SecureRandom
 * and an optional RSA enabler. It then groups cipher suites, filters them against those settings
 * and publishes the surviving groups as mechanisms with option masks. acquire_credentials parses
 * the authentication data and checks the requested mechanism and the server mode. It then builds a
 * Credentials object that shares the vault's DH parameters, RSA enabler, random source and accept
 * callback. Establishing or continuing a context is not implemented and throws NO_IMPLEMENT.
 */
package dalreria.ssliop.iaik;

import com.ooc.OCI.AcceptCB;

import iaik.security.ssl.CipherSuite;

import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Vector;

import javax.crypto.spec.DHParameterSpec;

import dalreria.corba.MechUtil;
import dalreria.util.Debug;

import org.omg.CORBA.BOA;
import org.omg.CORBA.ORB;
import org.omg.Security.AssociationStatus;
import org.omg.Security.ChannelBindings;
import org.omg.Security.DelegationMode;
import org.omg.Security.MechandOptions;
import org.omg.Security.OpaqueBufferHolder;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.OptionsDirectionPair;
import org.omg.SecurityLevel2.CredentialsHolder;
import org.omg.SecurityReplaceable.ClientSecurityContextHolder;
import org.omg.SecurityReplaceable.ServerSecurityContextHolder;

public class Vault extends dalreria.corba.LocalObject implements
    org.omg.SecurityReplaceable.Vault {

  /**
   * Computed once when the class loads; acquire_credentials rejects any requested mechanism that
   * this full mechanism does not support.
   */
  static final String VAULT_MECHANISM = SSL_IAIK_Context.getFullMechanism();

  boolean iaik_cipher_suite_bug() {
	return true;
  }

  ////////////
  // Fields //
  ////////////

  private ORB orb_;
  private BOA boa_;
  private String host_;
  private String mode_;
  private int  protocol_tag_;
  /**
   * Built once in the constructor; get_supported_mechs hands out this same array rather than a
   * copy.
   */
  private MechandOptions [] mech_types_and_options;
  MechanismInitializer initializer_;

  // These fields are set from initializer_ in run_initializer()

  boolean exportable_only_;

  boolean rsa_enable_;
  /**
   * Cached lazily by genTemporaryExportableKeyPair and reset to null whenever run_initializer
   * runs.
   */
  KeyPair tmpRSAKeyPair_;
  SecureRandom secureRandom_;
  DHParameterSpec dhParameter_;
  /**
   * Set only when the initializer's enableRSA result is an SSL_IAIKRSAEnable; otherwise it stays
   * null and rsa_enable_ stays false.
   */
  private SSL_IAIKRSAEnable rsa_;

  // Post creation accept callback (Server Side)

  AcceptCB accept_callback_;

  public Vault (ORB orb, 
		BOA boa, 
		int protocol_tag, 
		String host, 
		String mode, 
		MechanismInitializer initializer) {
	orb_ = orb;
	boa_ = boa;
	host_ = host;
	mode_ = mode;
	protocol_tag_ = protocol_tag;
	initializer_ = initializer;
	// run_initializer must run first, because initializeMechAndOptions filters on
	// exportable_only_, dhParameter_ and rsa_enable_, which it sets.
	run_initializer();
	initializeMechAndOptions();
  }

  public AssociationStatus init_security_context(
						 org.omg.SecurityLevel2.Credentials creds,
						 byte[] target_name,
						 org.omg.CORBA.Object target,
						 DelegationMode delegationMode,
						 OptionsDirectionPair[] optsAndDirs,
						 String mech_type,
						 byte[] based_on_mech,
						 ChannelBindings initiator_channel_bindings,
						 OpaqueBufferHolder opaque_buffer,
						 ClientSecurityContextHolder context
						 ) {
	if (Debug.debug) Debug.println("SSL","SSL.Vault:init_security_context");
	throw new org.omg.CORBA.NO_IMPLEMENT();
  }

  public AssociationStatus accept_security_context(
						   org.omg.SecurityLevel2.Credentials[] credenetials,
						   ChannelBindings channel_bindings,
						   byte[] token,
						   OpaqueBufferHolder opaque_buffer,
						   ServerSecurityContextHolder context
						   ) {
	if (Debug.debug) Debug.println("SSL","SSL.Vault:accept_security_context");
	throw new org.omg.CORBA.NO_IMPLEMENT();
  }

  public org.omg.Security.MechandOptions[] get_supported_mechs () {
	return mech_types_and_options;
  }

  /**
   * Returns an array holding zero OIDs.
   */
  public byte[][] supported_mech_oids () {
	byte[][] buf = new byte[][] {
	};
	return buf;
  }

  public org.omg.Security.AuthenticationStatus 
	acquire_credentials(int credential_type,
			    String mech_type,
			    byte[] creator_authname,
			    byte[] creator_authdata,
			    org.omg.Security.SecAttribute[] attributelist,
			    CredentialsHolder credentials,
			    OpaqueHolder continuation_data,
			    OpaqueHolder auth_special_data
			    ) {
	AuthData data;
	try {
	    // Null auth data falls back to a default AuthData, so the passphrase, certificate file,
	    // server flag and port come from its defaults.
	    if(creator_authdata != null) {
		data = new AuthData(creator_authdata);
	    } else {
		data = new AuthData();
	    }
	    
	    String passphrase = data.getPassphrase();
	    String certFile = data.getCertFile();
	    boolean enableServer = data.getEnableServer();
	    int sslPort = data.getSSLPort();
	    
	    if(!MechUtil.mechSupportsMech(VAULT_MECHANISM, mech_type)) {
		throw new org.omg.CORBA.BAD_PARAM(
						  "SSL Vault does not support mechanism, ciphers");
	    }
	    // Server credentials require the vault to be in "server" mode; a null mode_ throws a
	    // NullPointerException here, which the handler below reports as UNKNOWN.
	    if(enableServer && !mode_.equals("server")) {
		throw new org.omg.CORBA.BAD_PARAM(
						  "SSL is not enabled in server mode. Use dalreria.ssliop=server property");
	    }
	    short [] ciphers = MechUtil.getCryptoProfile (mech_type);
	    String profix_base;
	    // An empty crypto profile means no ciphers were named, so the full mechanism is used;
	    // otherwise a symbolic SSL_IAIK mechanism is built from just the named ciphers.
	    if (ciphers.length == 0) {
		profix_base = SSL_IAIK_Context.getFullMechanism();
	    }
	    else {
		profix_base = MechUtil.getSymbolicMechanism("SSL_IAIK", ciphers);
	    }
	    
	    // The vault passes itself and its shared crypto state, so every credential created here
	    // uses the same DH parameters, RSA enabler and random source.
	    credentials.value = new Credentials(
						protocol_tag_,
						orb_, 
						boa_, 
						this, 
						host_, 
						sslPort,
						certFile,
						passphrase,
						enableServer,
						profix_base,
						dhParameter_,
						rsa_,
						secureRandom_,
						accept_callback_
						);
	    return credentials.value.authentication_state();
	} catch (org.omg.CORBA.SystemException ex) {
	    throw ex;
	} catch (RuntimeException ex) {
	    throw new org.omg.CORBA.UNKNOWN(
					    "Other Exception : " + ex.toString()
					    );
	}
  }

  public org.omg.Security.AuthenticationStatus 
      continue_acquisition(byte[] continuation_data,
			   org.omg.SecurityLevel2.Credentials credentials,
			   OpaqueHolder auth_voucher,
			   OpaqueHolder auth_special_data
			   ) {
	throw new org.omg.CORBA.NO_IMPLEMENT();
  }

  public int[] get_supported_authen_methods (String mechanism) {
	if (Debug.debug) 
	    Debug.println("SSL",
		"Vault.get_supported_authen_methods: mech = "
			  + mechanism);
	// Reports the single method 0 for any mechanism, including null.
	int[] methods = new int[1];
	methods[0] = 0;
	return methods;
  }

  /**
   * Pairs a cipher group with its association option mask; the filters in initializeMechAndOptions
   * replace the ciphers array in place.
   */
  private static final class SO {
	CipherSuite[] ciphers;
	int           opts;
	SO(String mech, int opt) {
	    ciphers = SSL_IAIK_Context.mechanismToCipherSuites(mech);
	    opts = opt;
	}
  }

  /**
   * Generates the key pair at most once. With RSA disabled it returns the field, which is still
   * null at that point.
   */
  KeyPair genTemporaryExportableKeyPair () {
	if (tmpRSAKeyPair_ != null) {
	    return tmpRSAKeyPair_;
	}
	if (!rsa_enable_) { return tmpRSAKeyPair_; }

	tmpRSAKeyPair_ = rsa_.genTemporaryExportableKeyPair();
	return tmpRSAKeyPair_;
  }

  private final void run_initializer () {
	exportable_only_ = initializer_.exportable_only();
	dhParameter_ = initializer_.genDHParameterSpec();
	secureRandom_ = initializer_.genSecureRandom();
	// Reset before asking the initializer, so a result that is not an RSA enabler leaves RSA off
	// and no stale key pair survives.
	rsa_enable_ = false;	
	tmpRSAKeyPair_ = null;	
	Object opt = initializer_.enableRSA();
	if (opt instanceof SSL_IAIKRSAEnable) {
	    rsa_ = (SSL_IAIKRSAEnable) opt;
	    this.rsa_enable_ = rsa_.enableRSA();
	}
  }

  private final void initializeMechAndOptions () {
	// Association option bit masks combined per cipher group
	final int iops = 0x0000009A;
	final int confidentiality = 0x00000004;
	final int trust = 0x00000060;

	Vector entries = new Vector();
	// Seven groups follow: anonymous DH, DH_DSS, DH_RSA, DHE_DSS, DHE_RSA, RSA, and finally every
	// authenticated suite combined. Only the anonymous group lacks the trust and confidentiality
	// bits.
	entries.addElement(new SO(
	    "SSL,"+
	    "SSL_DH_anon_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DH_anon_WITH_DES_CBC_SHA,"+
	    "SSL_DH_anon_WITH_RC4_MD5,"+
	    "SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5",
	    iops
	));
	entries.addElement(new SO(
	    "SSL,"+
	    "SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DH_DSS_WITH_DES_CBC_SHA,"+
	    "SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA",
	    iops | trust
	));
	entries.addElement(new SO(
	    "SSL,"+
	    "SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_DH_RSA_WITH_DES_CBC_SHA",
	    iops | trust
	));	
	entries.addElement(new SO(
	    "SSL,"+ 
	    "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DHE_DSS_WITH_DES_CBC_SHA,"+
	    "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA",
	    iops | confidentiality | trust
	));	
	entries.addElement(new SO(
	    "SSL,"+
	    "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DHE_RSA_WITH_DES_CBC_SHA,"+
	    "SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA",
	    iops | confidentiality | trust
	));	
	entries.addElement(new SO(
	    "SSL,"+
	    "SSL_RSA_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_RSA_WITH_DES_CBC_SHA,"+
	    "SSL_RSA_WITH_IDEA_CBC_SHA,"+
	    "SSL_RSA_WITH_RC4_SHA,"+
	    "SSL_RSA_WITH_RC4_MD5,"+
	    "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5,"+
	    "SSL_RSA_EXPORT_WITH_RC4_40_MD5,"+
	    "SSL_RSA_WITH_NULL_SHA,"+
	    "SSL_RSA_WITH_NULL_MD5",
	    iops | confidentiality | trust
	));	
	entries.addElement(new SO(
	    "SSL,"+
	    "SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DH_DSS_WITH_DES_CBC_SHA,"+
	    "SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DHE_DSS_WITH_DES_CBC_SHA,"+
	    "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_DH_RSA_WITH_DES_CBC_SHA,"+
	    "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_DHE_RSA_WITH_DES_CBC_SHA,"+
	    "SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_RSA_WITH_3DES_EDE_CBC_SHA,"+
	    "SSL_RSA_WITH_DES_CBC_SHA,"+
	    "SSL_RSA_WITH_IDEA_CBC_SHA,"+
	    "SSL_RSA_WITH_RC4_SHA,"+
	    "SSL_RSA_WITH_RC4_MD5,"+
	    "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA,"+
	    "SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5,"+
	    "SSL_RSA_EXPORT_WITH_RC4_40_MD5,"+
	    "SSL_RSA_WITH_NULL_SHA,"+
	    "SSL_RSA_WITH_NULL_MD5",
	    iops | confidentiality | trust
	));	


	// The filters are cumulative, and each pass works on the ciphers left by the previous one. For
	// example, with exportable-only set and RSA disabled, a group keeps only exportable non-RSA
	// suites.
	if (exportable_only_ == true) {
	    for (int j = 0; j < entries.size(); j++) {
		SO so = (SO) entries.elementAt(j);
		so.ciphers = SSL_IAIK_Context.filterExportable(so.ciphers);
	    }
	}

	if (dhParameter_ == null) { // No DH parameters available
	    for (int j = 0; j < entries.size(); j++) {
		SO so = (SO) entries.elementAt(j);
		so.ciphers = SSL_IAIK_Context.filterDHE(so.ciphers);
	    }
	}

	if (rsa_enable_ != true) {
	    for (int j = 0; j < entries.size(); j++) {
		SO so = (SO) entries.elementAt(j);
		so.ciphers = SSL_IAIK_Context.filterRSA(so.ciphers);
	    }
	}

	Vector temp = new Vector();
	for (int j = 0; j < entries.size(); j++) {
	    SO so = (SO) entries.elementAt(j);
	    // A group emptied by the filters is dropped, so the result can hold fewer than seven
	    // entries, or none at all.
	    if (so.ciphers.length == 0) { continue; }
	    // The surviving suites are turned back into a single mechanism string that keeps the
	    // group's option mask.
	    String mech = SSL_IAIK_Context.cipherSuitesToMechanism(so.ciphers);
	    temp.addElement(new MechandOptions(mech,(short)so.opts));
	}

	// Sized to the surviving groups, so get_supported_mechs never returns null slots.
	mech_types_and_options = new MechandOptions[temp.size()];
	temp.copyInto(mech_types_and_options);
  }

  ////////////////////
  // Implementation //
  ////////////////////

  public void _A_set_accept_callback(AcceptCB cb) {
	// Only credentials created after this call get the callback, because acquire_credentials reads
	// the field at creation time.
	accept_callback_ = cb;
  }
}
