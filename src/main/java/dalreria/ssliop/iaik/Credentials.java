/*
 * Holds SSL security credentials in one of three roles, chosen by credentials_type_: own
 * credentials built by the long constructor through _A_initialize_own, received credentials filled
 * by _A_initialize_received for an accepted socket, and target credentials filled by
 * _A_initialize_target for a connected socket. Own credentials create an SSL_IAIK_Context from a
 * certificate, trusted authority lists and a mechanism, may register an Acceptor, and then narrow
 * the association option masks to what their certificate chain allows. Received and target
 * credentials share the parent's SSL context and compute the options actually used from the peer
 * certificate and the active cipher suite. The option setters validate masks through
 * check_set_options, which reads ic_mask, min_required_mask and the QOP flags in features_.
 * Identity, mechanism, host and port are kept as entries in a SecurityAttributes list.
 */
package dalreria.ssliop.iaik;

import com.ooc.OCI.AccRegistry;
import com.ooc.OCI.AcceptCB;

import iaik.security.ssl.CipherSuite;

import java.net.Socket;
import java.security.cert.X509Certificate;

import dalreria.SecLev2.TrustedAuthority;
import dalreria.SecLev2.TrustedAuthorityPolicy;
import dalreria.SecLev2.TrustedAuthorityPolicyHelper;
import dalreria.corba.AttrDef;
import dalreria.corba.CredUtil;
import dalreria.corba.IOPUtil;
import dalreria.corba.LocalObject;
import dalreria.corba.MechUtil;
import dalreria.corba.MinorBadOperation;
import dalreria.corba.MinorBadParam;
import dalreria.corba.MinorInternal;
import dalreria.corba.Opaque;
import dalreria.corba.SecurityAttributes;
import dalreria.corba.SecurityFeatures;
import dalreria.util.Debug;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BOA;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.Security.AttributeListHolder;
import org.omg.Security.AttributeType;
import org.omg.Security.AuthenticationStatus;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.Confidentiality;
import org.omg.Security.CredentialsType;
import org.omg.Security.DelegationMode;
import org.omg.Security.DelegationState;
import org.omg.Security.DetectMisordering;
import org.omg.Security.DetectReplay;
import org.omg.Security.EstablishTrustInClient;
import org.omg.Security.EstablishTrustInTarget;
import org.omg.Security.Integrity;
import org.omg.Security.MechandOptions;
import org.omg.Security.NoDelegation;
import org.omg.Security.QOP;
import org.omg.Security.SecAttribute;
import org.omg.Security.SecurityFeature;
import org.omg.SecurityLevel2.ReceivedCredentials;
import org.omg.SecurityLevel2.TargetCredentials;

/**
 * One class serves all three roles, and many accessors check the role first, so the role setter
 * must run before role-checked calls such as _A_delegation_state.
 */
class Credentials extends LocalObject implements ReceivedCredentials, TargetCredentials {

  /**
   * Protocol tag handed to the Acceptor when own credentials create one.
   */
  int 
    protocol_tag_;

  /**
   * For own credentials both names refer to the same array from the SSL context; received
   * credentials take the server chain from the parent and the client chain from the peer, and
   * target credentials do the reverse.
   */
  X509Certificate[]
    server_certificate_chain_,
    client_certificate_chain_;
  
  String 
    host_;

  /**
   * Listening port; _A_create_acceptor replaces it with the port the Acceptor reports.
   */
  int
    port_;

  ORB 
    orb_;

  BOA
    boa_;

  Vault
    vault_;

  String
    cert_name_;

  /**
   **  Security Features
   **/
  SecurityFeatures features_;    

  SecurityAttributes attributes_;    

  /** 
   **   The Current object
   **/
  org.omg.SecurityLevel2.Current current_;

  /**
   **  Options that I support
   **/
  short 
    options_supported;
  /**
   * Confidentiality|Integrity, used by check_set_options to tell the combined protection case from
   * single bits.
   */
  short
    ic_mask;
  /**
   * Integrity, DetectReplay, DetectMisordering and NoDelegation, cut down to the bits
   * options_supported contains; every mask accepted by check_set_options must include all of them.
   */
  short 
    min_required_mask;
  /**
   * Per-direction masks; each setter checks a new value against the next wider mask through
   * check_set_options.
   */
  short 
    accepting_options_supported_,
    accepting_options_required_,
    invocation_options_supported_,
    invocation_options_required_;
  /**
   * Bits in effect on a received or target connection, computed from the peer certificate and the
   * cipher suite; association_options_used() refuses to return it for own credentials.
   */
  short 
    association_options_used_;

  DelegationState delegation_state_;

  org.omg.Security.AuthenticationStatus
    authentication_state_;

  org.omg.Security.DelegationMode
    delegation_mode_;

  /**
   * SSL context created by own credentials and shared by reference with received and target
   * credentials built from them.
   */
  SSL_IAIK_Context
    ssl_;

  org.omg.Security.CredentialsType
    credentials_type_;

  String mechanism_;

  /**
   * Back links: received credentials point to the own credentials that accepted, target
   * credentials to those that initiated.
   */
  Credentials accepting_credentials_,
    initiating_credentials_;

  boolean own_;

  /**
   * Source of the trusted authority lists, set in the constructor.
   */
  TrustedAuthorityPolicy trusted_auth_policy_;

  Acceptor ssl_acceptor_;
  ConFactory ssl_confactory_;

  public org.omg.SecurityLevel2.Credentials
    copy() {
      return _A_copy();
    }

  public void 
    destroy() {
    }

  public boolean 
    is_valid(org.omg.TimeBase.UtcTHolder expiry_time) {
      // Reports validity unconditionally and leaves expiry_time untouched.
      return true;
    }

  public boolean
    refresh(byte refresh_data[]) {
      // Refresh is not offered; every call throws.
      throw new BAD_OPERATION();
    }

  void _A_setReceived() {
    credentials_type_ = CredentialsType.SecReceivedCredentials;
  }

  void _A_setOwn() {
    credentials_type_ = CredentialsType.SecOwnCredentials;
  }

  void _A_setTarget() {
    credentials_type_ = CredentialsType.SecTargetCredentials;
  }

  /**
   * The role tests compare the enum's int values, so credentials_type_ must already be set by one
   * of the _A_set methods.
   */
  boolean _A_isReceived() {
    if (credentials_type_.value() != CredentialsType.SecReceivedCredentials.value())
      return false;
    else
      return true;
  }

  boolean _A_isTarget() {
    if (credentials_type_.value() != CredentialsType.SecTargetCredentials.value())
      return false;
    else
      return true;
  }

  boolean _A_isOwn() {
    if (credentials_type_.value() != CredentialsType.SecOwnCredentials.value()) 
      return false;
    else
      return true;
  }

  /**
   * Trusted authority lists taken from trusted_auth_policy_ and passed to the SSL context;
   * server_peer_cas_ is also sent again whenever the client certificate request is switched.
   */
  TrustedAuthority[] own_cas_, client_peer_cas_, server_peer_cas_;

  /**
   * Derives the option masks from the vault's entry for mechanism_, so mechanism_ must be set
   * first; both initialize paths set it before calling.
   */
  private void initialize_assoc_options () {

    // Confidentiality and Integrity bits
    ic_mask = Confidentiality.value;
    ic_mask |= Integrity.value;

    // Trust in client and trust in target bits
    short trust_mask = (short) (EstablishTrustInClient.value | EstablishTrustInTarget.value);

    // Integrity, replay and misordering detection, no delegation
    min_required_mask = Integrity.value;
    min_required_mask |= DetectReplay.value;
    min_required_mask |= DetectMisordering.value;
    min_required_mask |= NoDelegation.value;

    // The first vault mechanism that MechUtil matches with mechanism_ supplies options_supported;
    // later matches are ignored.
    MechandOptions[] supported_ = SSLIOP.get_vault().get_supported_mechs();
    for (int i=0; i<supported_.length; i++) {
      if (MechUtil.mechSupportsMech(supported_[i].mechanism_type,
				    mechanism_)) {
	options_supported = supported_[i].options_supported;
	break;
      }
    }

    // A fresh object starts with options_supported at zero, so when nothing matches, or the match
    // reports no options, the default of minimum, confidentiality, integrity and both trust bits
    // is used.
    if (this.options_supported == 0) 
      options_supported |= min_required_mask |
	ic_mask |
	trust_mask;

    // Required bits the mechanism cannot provide are dropped; a mechanism offering Integrity but
    // not DetectReplay, DetectMisordering or NoDelegation leaves only Integrity required.
    min_required_mask &= this.options_supported;

    // Both directions start identical; _A_initialize_own later strips trust bits when there is no
    // certificate chain, and the received and target paths zero all four.
    accepting_options_supported_ = this.options_supported;
    accepting_options_required_ = min_required_mask; 
    invocation_options_supported_ = this.options_supported;
    invocation_options_required_ = min_required_mask;
  }

  void _A_set_options_supported(short options) {
    this.options_supported = options;
  }

  short _A_options_supported() {
    return options_supported;
  }

  public short invocation_options_required() {
    return this.invocation_options_required_;
  }

  /**
   * Accepted only as a subset of invocation_options_supported_ that also passes the QOP and
   * minimum checks.
   */
  public void invocation_options_required(short options) {

    check_set_options(invocation_options_supported_, options);
    invocation_options_required_ = options;
  }

  public short invocation_options_supported() {
    return invocation_options_supported_;
  }

  /**
   * Checked against options_supported; the invocation required mask is left unchanged by this
   * call.
   */
  public void invocation_options_supported(short options) {
    check_set_options(this.options_supported, options);
    invocation_options_supported_ = options;
  }

  /**
   * Only received credentials report a delegation mode; other roles get BAD_OPERATION.
   */
  public DelegationMode delegation_mode() {
    if (!_A_isReceived()) 
      throw new BAD_OPERATION("Only valid on ReceivedCredentials.",
			      MinorBadOperation.Credentials.value(),
			      CompletionStatus.COMPLETED_NO);

    return delegation_mode_;

  }

  /**
   * Accepts only modes that features_ reports as supported, so features_ must be built before this
   * is called.
   */
  void delegation_mode(DelegationMode delmode) {
    if (!supports_delegation(delmode)) 
      throw new BAD_PARAM();

    this.delegation_mode_ = delmode;
  }

  public org.omg.SecurityLevel2.Credentials accepting_credentials() {
    if (!_A_isReceived()) 
      throw new BAD_OPERATION("Invalid on own credentials.",
			      MinorBadOperation.Credentials.value(),
			      CompletionStatus.COMPLETED_NO);

    return accepting_credentials_;
  }

  /**
   * The cast requires the argument to be an instance of this class.
   */
  void _A_accepting_credentials(org.omg.SecurityLevel2.Credentials accepting) {
      accepting_credentials_ = (Credentials) accepting;
  }

  public org.omg.SecurityLevel2.Credentials initiating_credentials() {
    if (!_A_isTarget())
      throw new BAD_OPERATION("Invalid on own credentials.",
			      MinorBadOperation.Credentials.value(),
			      CompletionStatus.COMPLETED_NO);

    return initiating_credentials_;
  }

  void _A_initiating_credentials(Credentials initiating) {
    initiating_credentials_ = initiating;
  }

  public DelegationState delegation_state() {
    if (!_A_isReceived()) 
      throw new BAD_OPERATION("Only valid on ReceivedCredentials.",
			      MinorBadOperation.Credentials.value(),
			      CompletionStatus.COMPLETED_NO);
    return delegation_state_;
  }

  /**
   * Allowed only after _A_setReceived, which is why _A_initialize_received sets the role first.
   */
  void _A_delegation_state(DelegationState delstate) {
    if (!_A_isReceived())
      throw new BAD_OPERATION("Invalid on own credentials.",
			      MinorBadOperation.Credentials.value(),
			      CompletionStatus.COMPLETED_NO);

    this.delegation_state_ = delstate;
  }

  public CredentialsType credentials_type() {
    return credentials_type_;
  }

  public AuthenticationStatus authentication_state() {
    return authentication_state_;
  }

  public String mechanism() {
    return mechanism_;
  }

  /**
   * Passes only when opt is a subset of invocation_options_required_ and also meets the QOP and
   * minimum checks; otherwise BAD_PARAM.
   */
  void _A_supports_invoc_options(short opt) {
    check_set_options(invocation_options_required_, opt);
  }

  /**
   * Validates a proposed mask: it must lie within supported, its protection bits must match a QOP
   * that features_ supports, and it must contain every min_required_mask bit. For supported 0x66
   * and options 0x06 the subset test passes, bit 1 is clear and both ic_mask bits are set, so
   * SecQOPIntegrityAndConfidentiality must be supported before the minimum test decides.
   */
  private void check_set_options(short supported, short options) {
    if (options != (supported & options))
      throw new BAD_PARAM("required options must be supported");

    // NoProtection bit
    if ((options & 1) != 0) {
      // NoProtection must be supported itself and cannot be combined with either Integrity or
      // Confidentiality.
      if (!supports_QOP(QOP.SecQOPNoProtection))
	throw new BAD_PARAM("NoProtection not supported");
      if ((options & ic_mask) != 0)
	throw new BAD_PARAM("NoProtection or IntegAndConf, but not both");
    } else if (ic_mask == (options & ic_mask)) {
      if (!supports_QOP(QOP.SecQOPIntegrityAndConfidentiality))
	throw new BAD_PARAM("IntegAndConf not supported");
    } else {
      if ((options & 2) != 0 && !supports_QOP(QOP.SecQOPIntegrity))
	throw new BAD_PARAM("Integrity not supported");
      if ((options & 4) != 0 && !supports_QOP(QOP.SecQOPConfidentiality))
	throw new BAD_PARAM("Confidentiality not supported");
    }

    if (min_required_mask != (options & min_required_mask))
      throw new BAD_PARAM("minimum set required");
  }

  public short accepting_options_supported() {
    return this.accepting_options_supported_;
  }

  public void accepting_options_supported(short options)  
  {
    // Checked against options_supported; afterwards the required mask is narrowed, e.g. required
    // 0x16 with new supported 0x66 leaves required 0x06.
    check_set_options(options_supported, options);
    this.accepting_options_supported_ = options;
    // The required options are reduced to those still supported.
    accepting_options_required_ = (short)
      (options & accepting_options_required_);
  }

  public short accepting_options_required() {
    return this.accepting_options_required_;
  }

  public void accepting_options_required(short options) 
  {
    // A BAD_PARAM from the check passes through unchanged; any other non-CORBA exception, such as
    // one from the SSL context, is reported as UNKNOWN with its text.
    try {
      check_set_options(accepting_options_supported_, options);
      // The mask is stored before the SSL context is updated, so a failure there still leaves the
      // new mask in place.
      accepting_options_required_ = options;
      // EstablishTrustInClient bit
      if ((options & 0x40) != 0) {
	// Client certificates are requested only when EstablishTrustInClient is required;
	// server_peer_cas_ is passed either way.
	ssl_.setRequestPeerCertificate(true, server_peer_cas_);
      } else {
	ssl_.setRequestPeerCertificate(false, server_peer_cas_);
      }
    } 
    catch (SystemException se) {
      throw se;
    }
    catch (Exception e) {
      throw new UNKNOWN("Other Exception : "+e.toString());
    }
  }

  public short association_options_used() {
    // Throws for own credentials; received and target credentials return the mask computed when
    // they were initialized.
    if (_A_isOwn()) 
      throw new BAD_OPERATION("Invalid on own credentials.",
			      MinorBadOperation.Credentials.value(),
			      CompletionStatus.COMPLETED_NO);
    return association_options_used_;
  }

  /**
   * Maps a QOP to the matching flag in features_; any value outside the four known ones raises
   * INTERNAL.
   */
  boolean supports_QOP(QOP qop) {
    switch(qop.value()) {
    case QOP._SecQOPNoProtection :
      return features_.no_protection();
    case QOP._SecQOPIntegrity :
      return features_.integrity();
    case QOP._SecQOPConfidentiality :
      return features_.confidentiality();
    case QOP._SecQOPIntegrityAndConfidentiality :
      return features_.integrity_and_confidentiality();
    default:
      throw new INTERNAL("Bad QOP value.",
			 MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * Maps a delegation mode to the matching flag in features_; an unknown value raises INTERNAL.
   */
  boolean supports_delegation(DelegationMode deleg) {
    switch(deleg.value()) {
    case DelegationMode._SecDelModeNoDelegation :
      return features_.no_delegation();
    case DelegationMode._SecDelModeSimpleDelegation :
      return features_.simple_delegation();
    case DelegationMode._SecDelModeCompositeDelegation :
      return features_.composite_delegation();
    default:
      throw new INTERNAL("Bad DelegationMode value.",
			 MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }


  /**
   * Used only by _A_copy, which assigns fields itself; anything it does not assign stays at its
   * Java default.
   */
  private Credentials() {}

  /**
   * Shared setup: a new attribute list, success status, the Current from SSLIOP, and the trusted
   * authority policy.
   */
  private Credentials(org.omg.CORBA.ORB orb, 
		      org.omg.CORBA.BOA boa,
		      Vault vault) {


    orb_ = orb;
    boa_ = boa;
    vault_ = vault;

    attributes_ = new SecurityAttributes();
    authentication_state_ = AuthenticationStatus.SecAuthSuccess;
    current_ = SSLIOP.get_current();

    Object ta_policy_object_ = null;
    // When Current has no policy of this type, a TrustedAuthorityPolicy built from nulls stands
    // in, so the later CA lookups have a policy to ask.
    try {
	// trusted authority policy type
	ta_policy_object_ = current_.get_policy(1000);
    } catch (INV_POLICY inv_pol) {
	ta_policy_object_ = new dalreria.corba.TrustedAuthorityPolicy(null, null, null);
    }
    trusted_auth_policy_ =  TrustedAuthorityPolicyHelper.narrow((org.omg.CORBA.Object)ta_policy_object_);
  }

  Credentials(int protocol_tag, org.omg.CORBA.ORB orb, 
	      org.omg.CORBA.BOA boa,
	      Vault vault,
	      String host,
	      int port,
	      String cert_name,
	      String cert_password,
	      boolean create_acceptor,
	      String symbolic_mechanism,
	      javax.crypto.spec.DHParameterSpec dhparms,
	      SSL_IAIKRSAEnable rsakeypair,
	      java.security.SecureRandom random,
	      AcceptCB accept_callback)
    {
      // Shared setup must run first because _A_initialize_own adds to attributes_ and reads
      // trusted_auth_policy_.
      this(orb, boa, vault);
      _A_initialize_own(protocol_tag,
			orb, boa,
			host, port,
			cert_name, cert_password,
			create_acceptor,
			symbolic_mechanism,
			dhparms, rsakeypair,
			random, accept_callback);
    }

  Credentials(Credentials parent, Socket socket) {
    // Copies only the ORB, BOA and vault and does not use the socket; role, mechanism and options
    // are filled by _A_initialize_received or _A_initialize_target.
    this(parent.orb_, parent.boa_, parent.vault_);
  }

  /**
   * Shallow copy: the SSL context, attribute list, features, acceptor and certificate arrays are
   * the same objects as in this instance, so a change through either is seen by both; only the
   * trust policy is duplicated, through Policy.copy.
   */
  org.omg.SecurityLevel2.Credentials _A_copy() {
    Credentials cd = new Credentials();
    cd.orb_ = orb_;
    cd.boa_ = boa_;
    cd.host_ = host_;
    cd.port_ = port_;
    cd.current_ = current_;
    cd.features_ = features_;
    cd.attributes_ = attributes_;
    cd.accepting_options_supported_ = accepting_options_supported_;
    cd.accepting_options_required_ = accepting_options_required_;
    cd.invocation_options_required_ = invocation_options_required_;
    cd.invocation_options_supported_ = invocation_options_supported_;
    cd.options_supported = options_supported;
    cd.ic_mask = ic_mask;
    cd.min_required_mask = min_required_mask;
    cd.association_options_used_ = association_options_used_;
    cd.delegation_state_ = delegation_state_;
    cd.mechanism_ = mechanism_;
    cd.delegation_mode_ = delegation_mode_;
    cd.credentials_type_ = credentials_type_;
    cd.authentication_state_ = authentication_state_;
    cd.cert_name_ = cert_name_;
    cd.ssl_acceptor_ = ssl_acceptor_;
    cd.ssl_confactory_ = ssl_confactory_;
    cd.ssl_ = ssl_;
    cd.client_peer_cas_ = client_peer_cas_;
    cd.server_certificate_chain_ = server_certificate_chain_;
    cd.client_certificate_chain_ = client_certificate_chain_;
    cd.server_peer_cas_ = server_peer_cas_;
    cd.trusted_auth_policy_ = TrustedAuthorityPolicyHelper.narrow(((Policy)trusted_auth_policy_).copy());
    return cd;
  }
  
  public String _A_inquire() {
    return CredUtil.toString(this);
  }

  /**
   * Builds an access-id attribute without storing it, encoding the raw bytes as OtherName; the
   * String overload uses PrintableString instead.
   */
  SecAttribute _A_define_access_id(byte[] issuer, byte[] subject) {
    return _A_define_access_id(Opaque.encodeOtherName(issuer),
			       Opaque.encodeOtherName(subject));
  }
	
  SecAttribute _A_define_access_id(String issuer, String subject) {
    return _A_define_access_id(Opaque.encodePrintableString(issuer),
			       Opaque.encodePrintableString(subject));
  }
	
  SecAttribute _A_define_access_id(Opaque issuer, Opaque subject) {
    return this.genSecAttribute(0, 1, 2, issuer, subject);
  }

  /**
   * Looks up the same (0, 1, 2) attribute type that _A_define_access_id passes to genSecAttribute.
   */
  SecAttribute _A_get_access_id() {
    return attributes_.find_first(CredUtil.genAttributeType(0, 1, 2));
  }

  /**
   * Both principals must be iaik.asn1.structures.Name, since their encodings are read through that
   * cast and wrapped as directory names.
   */
  void _A_set_access_id(java.security.Principal issuer, 
			java.security.Principal subject) {
    _A_set_access_id(Opaque.encodeDirectoryName
		     (((iaik.asn1.structures.Name)issuer).getEncoded()),
		     Opaque.encodeDirectoryName
		     (((iaik.asn1.structures.Name)subject).getEncoded()));
  }

  SecAttribute genSecAttribute(int authenticated, int type, int tag, Opaque issuer, Opaque subject) {
    return CredUtil.genSecAttribute(authenticated, type, tag, 
				    issuer.getEncoding(), 
				    subject.getEncoding());
  }

  /**
   * Writes the access id together with separate subject and issuer attributes, each through
   * replace_or_add.
   */
  void _A_set_access_id(Opaque issuer, Opaque subject) {
    attributes_.replace_or_add(AttrDef.genAccessId(issuer, subject));
    attributes_.replace_or_add(AttrDef.genSubjectId(subject));
    attributes_.replace_or_add(AttrDef.genIssuerId(issuer));
  }

  void _A_set_anonymous() {
    // The PrintableString "anonymous" serves as both issuer and subject when no certificate
    // identifies the party.
    Opaque anon = Opaque.encodePrintableString("anonymous");
    _A_set_access_id(anon, anon);
  }

  /**
   * Returns the raw value of the first SubjectId attribute; one exists once _A_set_access_id or
   * _A_set_anonymous has run.
   */
  byte[] _A_get_access_id_name() {

    SecAttribute attr = attributes_.find_first(AttrDef.SubjectId);
    byte[] encoding = attr.value;
    return encoding;
  }

  SecAttribute _A_get_mechanism_id() {
    return attributes_.find_first(AttrDef.Mechanism);
  }

  /**
   * Attribute types that can_set rejects; the mechanism is the only entry.
   */
  static AttributeType[] Unsettable = { 
    AttrDef.Mechanism 
  };
  static boolean can_set(AttributeType attr_type) {

    for (int i=0; i<Unsettable.length; i++) {
      if (CredUtil.equals(attr_type, Unsettable[i])) 
	return false;
    }
    return true;
  }

  static boolean can_set(SecAttribute sec_attr) {
    return can_set(sec_attr.attribute_type);
  }

  /**
   * Stores the attribute without consulting can_set.
   */
  void _A_set_mechanism_id(SecAttribute attr) {
    attributes_.replace_or_add(attr);
  }

  void _A_set_mechanism_id(String mech) {
    _A_set_mechanism_id(_A_define_mechanism_id(mech));
  }

  SecAttribute _A_define_mechanism_id(String mech) {
    return AttrDef.genMechanism(mech);
  }

  /**
   * Keeps mechanism_ and the mechanism attribute in step.
   */
  void _A_set_mechanism(String mechanism) {
    
    mechanism_ = mechanism;
    _A_set_mechanism_id(mechanism_);
  }

  /**
   * Builds own credentials: stores addresses, creates the SSL context, resolves the mechanism,
   * derives option masks, loads CA lists and the certificate, narrows masks to what the
   * certificate allows, optionally opens an acceptor, then sets features_ and delegation.
   */
  void _A_initialize_own(int protocol_tag,
			 org.omg.CORBA.ORB orb, 
			 org.omg.CORBA.BOA boa,
			 String host,
			 int port,
			 String cert_name,
			 String cert_password,
			 boolean create_acceptor,
			 String symbolic_mechanism,
			 javax.crypto.spec.DHParameterSpec dhparms,
			 SSL_IAIKRSAEnable rsakeypair,
			 java.security.SecureRandom random,
			 AcceptCB accept_callback) 

    {
      orb_ = orb;
      boa_ = boa;
      host_ = host;
      port_ = port;
      protocol_tag_ = protocol_tag;

      ssl_ = new SSL_IAIK_Context(vault_);
      cert_name_ = cert_name;

      _A_setOwn();

      // mechanism_ must be set before initialize_assoc_options, which matches it against the
      // vault.
      mechanism_ = MechUtil.resolveMechanism(symbolic_mechanism);

      attributes_.add(AttrDef.genMechanism(mechanism_));
      attributes_.add(AttrDef.genLocalHost(host_));

      initialize_assoc_options();

      // Held at SecAuthFailure until the last step, so a throw from the SSL setup below leaves the
      // status as failed.
      authentication_state_ = AuthenticationStatus.SecAuthFailure;

      // The CA lists are read before ssl_.init because it receives all three.
      own_cas_ = trusted_auth_policy_.own_trusted_authorities();
      client_peer_cas_ = 
	trusted_auth_policy_.client_peer_trusted_authorities();
      server_peer_cas_ = 
	trusted_auth_policy_.server_peer_trusted_authorities();

      ssl_.init(this,
		this.cert_name_,
		cert_password,
		symbolic_mechanism,
		dhparms,
		rsakeypair,
		random,
		create_acceptor,
		own_cas_,
		server_peer_cas_,
		client_peer_cas_);

      server_certificate_chain_ = 
	ssl_.getServerCertificateChain();

      // No chain means no own certificate: EstablishTrustInTarget (0x20) is cleared from the
      // accepting and overall masks and the identity becomes anonymous; otherwise the first
      // certificate's issuer and subject form the access id.
      if (server_certificate_chain_ == null) {
	// This member will never be set, so remove from option
	// required & supported (EstablishTrustInTarget bit).
	accepting_options_required_ = (short) (accepting_options_required_ & ~0x20);

	accepting_options_supported_ = (short) (accepting_options_supported_ & ~0x20);
	options_supported = (short) (options_supported & ~0x20);
	_A_set_anonymous();
      } else {
	_A_set_access_id(server_certificate_chain_[0].getIssuerDN(),
			 server_certificate_chain_[0].getSubjectDN());
      }

      // Own credentials present the same chain in both directions, so a null chain also clears
      // EstablishTrustInClient (0x40) from the invocation masks.
      client_certificate_chain_ = server_certificate_chain_;

      if (client_certificate_chain_ == null) {
	// This member will never be set, so remove from option
	// required & supported (EstablishTrustInClient bit).
	invocation_options_required_ = (short) (invocation_options_required_ & ~0x40);
	
	invocation_options_supported_ = (short) (invocation_options_supported_ & ~0x40);
      }

      if (Debug.debug("SSL")) {
	Debug.println("Credentials: Final Association Options");
	Debug.println("accepting_options_supported  = 0x"+Integer.toHexString(accepting_options_supported_));
	Debug.println("accepting_options_required   = 0x"+Integer.toHexString(accepting_options_required_));
	Debug.println("invocation_options_supported = 0x"+Integer.toHexString(invocation_options_supported_));
	Debug.println("invocation_options_required  = 0x"+Integer.toHexString(invocation_options_required_));
	Debug.println("options_supported            = 0x"+Integer.toHexString(options_supported));
      }

      
      // Create the acceptor only when requested.
      
      if (create_acceptor) {
	// The local port attribute is added after the acceptor exists so it records port_ as updated
	// by _A_create_acceptor.
	_A_create_acceptor(accept_callback);
	attributes_.add(AttrDef.genLocalPort(port_));
      }

      // features_ reflects only the accepting supported mask, with NoDelegation forced on; it must
      // exist before delegation_mode, which checks it.
      features_ = new SecurityFeatures();
      features_._A_set_from_options(accepting_options_supported_);
      features_._A_no_delegation(true);

      delegation_mode(DelegationMode.SecDelModeNoDelegation);
      authentication_state_ = AuthenticationStatus.SecAuthSuccess;
    }

  /**
   * Requires boa_ to be a com.ooc.CORBA.BOA; the Acceptor is registered with its acceptor registry
   * and then given the accept callback.
   */
  private void _A_create_acceptor(AcceptCB accept_callback) {

    AccRegistry reg = ((com.ooc.CORBA.BOA)boa_).get_acc_registry();

    if (Debug.debug) {
      Debug.println("SSL","SSLIOP.Credentials.Adding SSL acceptor: host: "+
		   host_ +" port: "+port_);
    }
    ssl_acceptor_ = new Acceptor(protocol_tag_,
				 host_, 0, port_,
				 this,
				 IOPUtil.SSLIOP_PROFILE_TAG);
    // Adopts the port the Acceptor reports as the one in use.
    port_ = ssl_acceptor_.ssl_port_;
    
    reg.add_acceptor(ssl_acceptor_);
    ssl_acceptor_.get_info().add_accept_cb(accept_callback);
  }

  /**
   * Fills received credentials for an accepted socket, using the parent own credentials for the
   * SSL context and the server chain.
   */
  void _A_initialize_received(Credentials parent, Socket socket) {

    if (Debug.debug("SSL")) {
      Debug.println("Credentials:_A_initialize_received");
      Debug.println("    Socket: "+socket);
      Debug.println("    LocalCreds:");
      Debug.println(CredUtil.toString(parent));
    }
    host_ = parent.host_;

    // The role must be set before _A_delegation_state, which throws for other roles.
    _A_setReceived();
    _A_delegation_state(DelegationState.SecInitiator);
    _A_accepting_credentials(parent);
    ssl_ = parent.ssl_;
    short[] active_cipher;
    active_cipher = new short[1];
    // The socket's active cipher, wrapped in a one-element array, gives the symbolic mechanism
    // name.
    active_cipher[0] = ssl_.getActiveCipher(socket);
    mechanism_ = 
      MechUtil.getSymbolicMechanism("SSL_IAIK", active_cipher);
    attributes_.add(AttrDef.genMechanism(mechanism_));
    attributes_.add(AttrDef.genLocalHost(socket.getLocalAddress().getHostName()));
    attributes_.add(AttrDef.genLocalPort(socket.getLocalPort()));
    attributes_.add(AttrDef.genPeerHost(socket.getInetAddress().getHostName()));
    attributes_.add(AttrDef.genPeerPort(socket.getPort()));

    if (Debug.debug("SSL")) {
      Debug.println("Mechanism:"+mechanism_);
    }
    
    // Called for ic_mask and min_required_mask; the four direction masks it sets are zeroed
    // further down.
    initialize_assoc_options();

    // The server chain is this side's, from the parent; the client chain and the identity come
    // from the peer.
    server_certificate_chain_ = parent.server_certificate_chain();
    client_certificate_chain_ = 
      ssl_.getPeerCertificateChain(socket);
    X509Certificate cert = 
	ssl_.getPeerCertificate(socket);
    // NoDelegation bit
    association_options_used_ = NoDelegation.value;

    // With a peer certificate and a suite whose cipher and MAC are both named, the result is
    // NoDelegation | 0x40 | 4 | 2 | 8 | 0x10, i.e. NoDelegation | 0x5E; without a certificate the
    // identity is anonymous and 0x40 is absent.
    if (cert == null) {
      _A_set_anonymous();
    } else {
      // EstablishTrustInClient bit
      association_options_used_ |= EstablishTrustInClient.value;
      _A_set_access_id(cert.getIssuerDN(),
		       cert.getSubjectDN());
    }

    CipherSuite cs;

    cs = ssl_.getActiveCipherSuite(socket);

    // A null or "NULL" algorithm name counts as no protection of that kind.
    if (cs.cipherAlgorithm() != null && 
	!cs.cipherAlgorithm().equals("NULL")) {
      // Confidentiality bit
      association_options_used_ |= 4;
    } 
    if (cs.macAlgorithm() != null && 
	!cs.macAlgorithm().equals("NULL")) {
      // Integrity, DetectReplay and DetectMisordering bits
      association_options_used_ |= 
	(2 | 8 | 0x10);
    }

    // I present no credentials to others.
    invocation_options_supported_      = (short) 0;
    invocation_options_required_       = (short) 0;
    accepting_options_supported_ = (short) 0;
    accepting_options_required_  = (short) 0;

    // Features come from a zero mask, and delegation_mode_ is then assigned directly rather than
    // through delegation_mode(DelegationMode), which would consult these features.
    features_ = new SecurityFeatures();
    features_._A_set_from_options((short) 0);

    delegation_mode_ = DelegationMode.SecDelModeNoDelegation;
    authentication_state_ = AuthenticationStatus.SecAuthSuccess;
  }

  /**
   * Mirror of _A_initialize_received for an outgoing socket: the client chain comes from the
   * parent, the server chain and identity from the peer, and a peer certificate sets
   * EstablishTrustInTarget instead of EstablishTrustInClient.
   */
  void _A_initialize_target(Credentials parent, Socket socket) {
    if (Debug.debug("SSL")) {
      Debug.println("Credentials:_A_initialize_target");
      Debug.println("    Socket: "+socket);
      Debug.println("    LocalCreds:");
      Debug.println(CredUtil.toString(parent));
    }

    host_ = parent.host_;

    // The role is set first so initiating_credentials() will return the parent link.
    _A_setTarget();
    _A_initiating_credentials(parent);
    ssl_ = parent.ssl_;
    short[] active_cipher;
    active_cipher = new short[1];
    active_cipher[0] = ssl_.getActiveCipher(socket);
    mechanism_ = 
      MechUtil.getSymbolicMechanism("SSL_IAIK", active_cipher);
    attributes_.add(AttrDef.genMechanism(mechanism_));
    attributes_.add(AttrDef.genLocalHost(socket.getLocalAddress().getHostName()));
    attributes_.add(AttrDef.genLocalPort(socket.getLocalPort()));
    attributes_.add(AttrDef.genPeerHost(socket.getInetAddress().getHostName()));
    attributes_.add(AttrDef.genPeerPort(socket.getPort()));

    if (Debug.debug("SSL")) {
      Debug.println("Mechanism:"+mechanism_);
    }
    
    initialize_assoc_options();

    client_certificate_chain_ = parent.client_certificate_chain();
    server_certificate_chain_ = 
      ssl_.getPeerCertificateChain(socket);
    X509Certificate cert = 
	ssl_.getPeerCertificate(socket);
    // NoDelegation bit
    association_options_used_ = NoDelegation.value;

    if (cert == null) {
      _A_set_anonymous();
    } else {
      // EstablishTrustInTarget bit
      association_options_used_ |= EstablishTrustInTarget.value;
      _A_set_access_id(cert.getIssuerDN(),
		       cert.getSubjectDN());
    }

    CipherSuite cs;

    cs = ssl_.getActiveCipherSuite(socket);

    if (cs.cipherAlgorithm() != null && 
	!cs.cipherAlgorithm().equals("NULL")) {
      // Confidentiality bit
      association_options_used_ |= 4;
    } 
    if (cs.macAlgorithm() != null && 
	!cs.macAlgorithm().equals("NULL")) {
      // Integrity, DetectReplay and DetectMisordering bits
      association_options_used_ |= 
	(2 | 8 | 0x10);
    }

    // I present no credentials to others.
    invocation_options_supported_ = 0;
    invocation_options_required_ = 0;
    accepting_options_supported_ = 0;
    accepting_options_required_  = 0;

    features_ = new SecurityFeatures();
    features_._A_set_from_options((short) 0);

    delegation_mode_ = DelegationMode.SecDelModeNoDelegation;
    authentication_state_ = AuthenticationStatus.SecAuthSuccess;
  }

  /**
   * Accepts and ignores its arguments.
   */
  public void set_policy_attributes(String s, String s1, String s2)
  {
  }

  public String toString() {
    return _A_inquire();
  }

  public X509Certificate[] server_certificate_chain() {
      return server_certificate_chain_;
  }

  public X509Certificate[] client_certificate_chain() {
      return client_certificate_chain_;
  }

  /**
   * Returns a shallow copy of the chain this role presents: the server chain for own and received
   * credentials, the client chain for target credentials.
   */
  public final X509Certificate[] certificate_chain() {
    if (_A_isOwn()) 
      return server_certificate_chain_.clone();
    else if (_A_isTarget())
      return client_certificate_chain_.clone(); 
    else
      return server_certificate_chain_.clone();
  }

  public SecAttribute[] get_attributes(AttributeType[]attributes) {
    
    // A null or empty type list returns every attribute.
    if (attributes == null || attributes.length == 0)
      return attributes_.attributes();
    else
      return attributes_.find(attributes);
  }

  /**
   * Changes nothing: reports whether the requested list is equivalent to the current attributes
   * and always hands back the full current list in failedHolder.
   */
  public boolean set_attributes(SecAttribute[] attributes,
				org.omg.Security.AttributeListHolder failedHolder) {
    SecAttribute[] all = attributes_.attributes();
    boolean succeed = CredUtil.equivalent(attributes, all);
    failedHolder.value = all;
    return succeed;
  }

  public boolean set_privileges(boolean require_all, 
				SecAttribute[] attrs,
				AttributeListHolder failed) {

    // Privileges cannot be set here; returns false without filling failed.
    return false;
  }

  /**
   * Features are kept only for both directions together; asking for the request or reply direction
   * alone raises BAD_PARAM.
   */
  public boolean get_security_feature(CommunicationDirection cd,
				      SecurityFeature feature) {
    switch (cd.value()) {
    case CommunicationDirection._SecDirectionBoth:
      return features_.value_of(feature);
    case CommunicationDirection._SecDirectionRequest:
      throw new BAD_PARAM("Request Direction not supported.",
			  MinorBadParam.CommunicationDirection.value(),
			  CompletionStatus.COMPLETED_NO);
    case CommunicationDirection._SecDirectionReply:
      throw new BAD_PARAM("Reply Direction not supported.",
			  MinorBadParam.CommunicationDirection.value(),
			  CompletionStatus.COMPLETED_NO);
    default:
      throw new INTERNAL("Bad CommunicatonDirection value.",
			 MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }
}
