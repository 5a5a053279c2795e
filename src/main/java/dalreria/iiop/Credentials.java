/*
 * Holds one security credentials object that acts as own, received or target credentials for IIOP
 * connections, depending on credentials_type_. Own credentials are built by the public
 * constructor, which resolves a mechanism and derives association option masks from the vault's
 * mechanisms. It can also register an IIOP acceptor on the BOA, and it builds the feature set.
 * Received and target credentials are filled from a socket by _A_initialize_received or
 * _A_initialize_target, which zero the option masks. Every option setter goes through
 * check_set_options, which consults features_, so features_ must exist before protection bits are
 * requested.
 */
package dalreria.iiop;

import com.ooc.OCI.AccRegistry;
import com.ooc.OCI.AcceptCB;

import java.net.Socket;

import dalreria.SecLev2.TrustedAuthority;
import dalreria.SecLev2.TrustedAuthorityPolicy;
import dalreria.SecLev2.TrustedAuthorityPolicyHelper;
import dalreria.corba.AttrDef;
import dalreria.corba.CredUtil;
import dalreria.corba.LocalObject;
import dalreria.corba.MechUtil;
import dalreria.corba.MinorBadOperation;
import dalreria.corba.Opaque;
import dalreria.corba.SecurityAttributes;
import dalreria.corba.SecurityFeatures;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BOA;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.Security.AttributeListHolder;
import org.omg.Security.AttributeType;
import org.omg.Security.AuthenticationStatus;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.Confidentiality;
import org.omg.Security.CredentialsType;
import org.omg.Security.DelegationMode;
import org.omg.Security.DelegationState;
import org.omg.Security.EstablishTrustInClient;
import org.omg.Security.EstablishTrustInTarget;
import org.omg.Security.Integrity;
import org.omg.Security.MechandOptions;
import org.omg.Security.NoDelegation;
import org.omg.Security.NoProtection;
import org.omg.Security.QOP;
import org.omg.Security.SecAttribute;
import org.omg.Security.SecurityFeature;
import org.omg.SecurityLevel2.Current;
import org.omg.SecurityLevel2.ReceivedCredentials;
import org.omg.SecurityLevel2.TargetCredentials;

/**
 * The Credentials class for the IIOP Security Implementation
 * <p>
 * It plays the role of Own, Received and Target Credentials.
 */

class Credentials
    extends LocalObject
    implements ReceivedCredentials, TargetCredentials
{
  int protocol_tag_;
  ORB orb_;
  BOA boa_;
  Vault vault_;
  String host_;
  int port_;
  Current current_;
  SecurityFeatures features_;
  SecurityAttributes attributes_;
  AuthenticationStatus authentication_state_;
  CredentialsType credentials_type_;
  String mechanism_;
  short accepting_options_supported_;
  short accepting_options_required_;
  short invocation_options_required_;
  short invocation_options_supported_;
  short association_options_used_;
  DelegationMode delegation_mode_;
  Credentials accepting_credentials_;
  Credentials initiating_credentials_;
  DelegationState delegation_state_;
  /**
   * Options offered by the matching vault mechanism, and the upper bound for both
   * *_options_supported setters. A matching mechanism overwrites it; a nonzero value set earlier
   * through _A_set_options_supported survives only when no mechanism matches.
   */
  short options_supported;
  /**
   * Confidentiality together with Integrity, used to tell a combined protection request from a
   * single one.
   */
  short ic_mask;
  /**
   * Options that every required mask must contain, narrowed by initialize_assoc_options to those
   * actually present in options_supported.
   */
  short min_required_mask;
  TrustedAuthorityPolicy trusted_auth_policy_;

/**
 * Return all security attributes, or those of the given types
 * @param types
 */

  public SecAttribute[] get_attributes(AttributeType[] types) {
	  // A null list means no filter, so the whole attribute list is returned rather than an empty
	  // match.
	  if (types == null)
		  return attributes_.attributes();
	  return attributes_.find(types);
  }

/**
 * Privileges cannot be set.
 * @param pass
 * @param to_set
 * @param holder
 */

  public boolean set_privileges(boolean pass,
                                SecAttribute[] to_set,
                                AttributeListHolder holder) {
	  // Nothing is changed and the holder is left untouched, so the false result is the only
	  // signal.
	  return false;
  }

/**
 * Attributes are not changed; the holder receives the current ones and
 * the result tells whether they are equivalent to the requested ones.
 * @param seq
 * @param holder
 */

  public boolean set_attributes(SecAttribute[] seq,
                                AttributeListHolder holder) {
    SecAttribute[] assigned = attributes_.attributes();
    boolean state = CredUtil.equivalent(seq, assigned);
    holder.value = assigned;
	  return state;
  }

  /**
   * Tests whether set up to use a given feature.
   * @param a CommunicationDirection
   * @param a SecurityFeature
   * @return boolean state for assignment
   */

  public boolean get_security_feature(CommunicationDirection direction,
                                   SecurityFeature feature)
  {
    // Only the combined direction is answered from features_. Asking for one direction alone is
    // rejected, and an unknown enum value is an internal error.
    switch (direction.value()) {
    case CommunicationDirection._SecDirectionBoth:
      return features_.value_of(feature);
    case CommunicationDirection._SecDirectionRequest:
      throw new BAD_PARAM("Request Direction not supported");
    case CommunicationDirection._SecDirectionReply:
      throw new BAD_PARAM("Reply Direction not supported");
    default:
      throw new INTERNAL("Bad CommunicatonDirection value");
    }
  }

  /**
   * Return the authentication state of the credentials object.
   * @return AuthenticationStatus
   */

  public AuthenticationStatus authentication_state() {
    return authentication_state_;
  }

  /**
   * return the credentials type.
   * @return CredentialsType
   */

  public CredentialsType credentials_type() {
    return credentials_type_;
  }

  /**
   *  return the mechanism
   */

  public String mechanism() {
    return mechanism_;
  }

  /**
   * @return short with bits set for each supported option
   */

  public short accepting_options_supported() {
    return accepting_options_supported_;
  }

  /**
   * @param short value of supported accepting association options
   */

  public void accepting_options_supported(short opts) {
    // The new supported set is checked against options_supported. The required set is then cut
    // down to what is still supported, so dropping Confidentiality from supported also removes it
    // from required, and required stays a subset of supported.
    check_set_options(options_supported,opts);
    accepting_options_supported_ = opts;
    accepting_options_required_ =
      (short)(accepting_options_supported_ & accepting_options_required_);
  }

  /**
   * @return short value with required bits set for accepting association options
   */

  public short accepting_options_required() {
    return accepting_options_required_;
  }

  /**
   * Replaces the required accepting association options; they must be
   * among the supported ones.
   * @param short value specifying required accepting association options
   */

  public void accepting_options_required(short opts) {
    // Checked against the current accepting supported set, so supported has to be widened first
    // when new required bits are added.
    check_set_options(accepting_options_supported_,opts);
    accepting_options_required_ = opts;
  }

  /**
   * @return short value containing the required invocation options
   */

  public short invocation_options_required() {
    return invocation_options_required_;
  }

  /**
   * Set the invocation options.
   */

  public void invocation_options_required(short opts) {
    // Same subset rule as the accepting side, but checked against invocation_options_supported_.
    check_set_options(invocation_options_supported_,opts);
    invocation_options_required_ = opts;
  }

  /**
   * @return short value
   */

  public short invocation_options_supported() {
    return invocation_options_supported_;
  }

  /**
   * @param short value to encoding supported values for invocation options
   */

  public void invocation_options_supported(short opts) {
    // Only the new value is validated; invocation_options_required_ is left as it is.
    check_set_options(options_supported,opts);
    invocation_options_supported_ = opts;
  }

  /**
   * @return short that contains the association options used for
   * received credentials.
   *
   */

  public short association_options_used() {
    // Valid for received and target credentials; own credentials are refused.
    if (_A_isOwn())
      throw new BAD_OPERATION ("Invalid on own credentials");
    return association_options_used_;
  }

  /**
   * @return DelegationMode value
   *
   */

  public DelegationMode delegation_mode() {
    return delegation_mode_;
  }

  /**
   * @param DelegationMode value, which must be supported by the
   * SecurityFeatures.
   */

  public void delegation_mode(DelegationMode mode)
  {
    // The mode must be enabled in features_, so features_ has to be built before this setter is
    // called.
    if (!supports_delegation(mode))
      throw new BAD_PARAM();
    delegation_mode_ = mode;
  }

/**
 * return the accepting credentials
 * @return org.omg.SecurityLevel2.Credentials
 */

  public org.omg.SecurityLevel2.Credentials accepting_credentials() {
    // Only received credentials record the accepting side; any other type is refused.
    if (!_A_isReceived())
      throw new BAD_OPERATION("Invalid on own credentials");
    return accepting_credentials_;
  }

  /**
   * Package setter used by _A_initialize_received; the argument must be an instance of this class,
   * or the cast throws.
   */
  void _A_accepting_credentials(org.omg.SecurityLevel2.Credentials creds) {
    this.accepting_credentials_ = (Credentials)creds;
  }

/**
 * return the initiating credentials
 * @return org.omg.SecurityLevel2.Credentials
 */

  public org.omg.SecurityLevel2.Credentials initiating_credentials() {
    // Only target credentials record which local credentials initiated the connection.
    if (!_A_isTarget())
      throw new BAD_OPERATION("Invalid on own credentials.",
                              MinorBadOperation.
                              Credentials.value(),
                              CompletionStatus.COMPLETED_NO);
    return initiating_credentials_;
  }

  /**
   * Set by _A_initialize_target.
   */
  void _A_initiating_credentials(Credentials creds) {
    this.initiating_credentials_ = creds;
  }

  /**
   * @return the DelegationState of a received credential
   */

  public DelegationState delegation_state() {
    if (!_A_isReceived())
      throw new BAD_OPERATION("Invalid on own credentials");
    return delegation_state_;
  }

  void _A_delegation_state(DelegationState state) {
    // Guarded like the getter, so _A_setReceived must run first, as it does in
    // _A_initialize_received.
    if (!_A_isReceived())
      throw new BAD_OPERATION("Invalid on own credentials");
    this.delegation_state_ = state;
  }


  /**
   * @return a duplicate of these credentials
   */

  public org.omg.SecurityLevel2.Credentials copy() {
    // Delegates to _A_copy, so the copy shares its attribute list and features object with this
    // one.
    return _A_copy();
  }

  public void destroy() {
  }

  /**
   * Always reports valid and leaves the holder's value untouched.
   */
  public boolean is_valid(org.omg.TimeBase.UtcTHolder holder) {
    return true;
  }

  /**
   * Credentials cannot be refreshed here; every call throws.
   */
  public boolean refresh(byte[] seq) {
    throw new BAD_OPERATION();
  }

  /**
   * The three role setters only switch credentials_type_, which the role-guarded accessors then
   * read.
   */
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
   * @return boolean value for ReceivedCredentials
   */

  boolean _A_isReceived()
  {
    // credentials_type_ is dereferenced, so a role must be set first; both private constructors
    // leave it unset.
    if (credentials_type_.value()
        != CredentialsType._SecReceivedCredentials)
      return false;
    return true;
  }

  /**
   * @return boolean value for OwnCredentials
   */

  boolean _A_isOwn() {
    if (credentials_type_.value()
        != CredentialsType._SecOwnCredentials)
      return false;
    return true;
  }

  /**
   * @return boolean value for TargetCredentials
   */

  boolean _A_isTarget() {
    if (credentials_type_.value()
        != CredentialsType._SecTargetCredentials)
      return false;
    return true;
  }


  /**
   *  Initialize the association options.
   */

  private void initialize_assoc_options() {
    // Confidentiality | Integrity
    ic_mask = Confidentiality.value;
    ic_mask |= Integrity.value;

    short assoc_opts = (short)(EstablishTrustInClient.value | EstablishTrustInTarget.value);

    // NoProtection | NoDelegation
    min_required_mask = NoProtection.value;
    min_required_mask |= NoDelegation.value;

    // take the options of the first vault mechanism supporting this one
    MechandOptions[] mechanisms =
      IIOP.get_vault().get_supported_mechs();

    int i;
    // Takes the first vault mechanism that MechUtil reports as supporting mechanism_ and ignores
    // any later matches. This means mechanism_ must be set beforehand, and IIOP.set_vault must
    // already have been called.
    for (i = 0; i < mechanisms.length; i++)
      if (MechUtil.mechSupportsMech(mechanisms[i].mechanism_type,mechanism_)) {
        options_supported = mechanisms[i].options_supported;
        break;
      }

    // If no mechanism matches, or the match offers nothing, the fallback is just NoProtection and
    // NoDelegation, so at least the minimum options are offered.
    if (options_supported==0)
      options_supported = min_required_mask;

    // Keeps only the minimum bits the mechanism really offers. For example, a mechanism offering
    // Integrity and NoDelegation but not NoProtection leaves NoDelegation as the only minimum.
    min_required_mask = (short)(min_required_mask & options_supported);

    // Both directions start with every option supported and only the minimum required.
    accepting_options_supported_ = options_supported;
    accepting_options_required_ = min_required_mask;
    invocation_options_supported_ = options_supported;
    invocation_options_required_ = min_required_mask;
 }

  /**
   * Read by a later initialize_assoc_options when no vault mechanism matches, and by the
   * *_options_supported setters.
   */
  void _A_set_options_supported(short opts)
  {
    options_supported = opts;
  }

  short _A_options_supported()
  {
    return options_supported;
  }

  /**
   * @param QOP value
   * @return boolean value for SecurityFeatures object.
   */

  boolean supports_QOP(QOP qop) {
    // Maps each QOP to the matching SecurityFeatures flag; an unknown value is an internal error.
    switch (qop.value()) {
    case QOP._SecQOPNoProtection :
      return features_.no_protection();
    case QOP._SecQOPIntegrity:
      return features_.integrity();
    case QOP._SecQOPConfidentiality:
      return features_.confidentiality();
    case QOP._SecQOPIntegrityAndConfidentiality:
      return features_.integrity_and_confidentiality();
    default:
      throw new INTERNAL("Bad QOP value");
    }
  }

  /**
   * Checks opts against the required invocation set, so opts may only name options that are
   * already required.
   */
  void _A_supports_invoc_options(short opts)
  {
    check_set_options(invocation_options_required_, opts);
  }

  private void check_set_options(short supported, short requested)
  {
    // First rule: the requested bits must be a subset of the supported ones. For example,
    // supported Integrity plus NoDelegation with requested Integrity plus Confidentiality fails
    // here.
    if ((requested & supported) != requested)
      throw new BAD_PARAM("required options must be supported");
    // NoProtection excludes both protection bits, so NoProtection plus Integrity is refused even
    // when both features exist.
    if ((requested & org.omg.Security.NoProtection.value) != 0) {
      if (!supports_QOP(QOP.SecQOPNoProtection))
        throw new BAD_PARAM("NoProtection not supported");
      if ((requested & ic_mask) != 0)
        throw new BAD_PARAM("NoProtection or IntegAndConf, but not both");
    } else {
      // Both protection bits together need the combined QOP, not the two single ones.
      if (ic_mask == (requested & ic_mask)) {
        if (!supports_QOP(QOP.SecQOPIntegrityAndConfidentiality))
          throw new BAD_PARAM("IntegAndConf not supported");
      } else {
        // A single protection bit needs only its own QOP.
        if ((requested & org.omg.Security.Integrity.value) != 0 &&
            !supports_QOP(QOP.SecQOPIntegrity))
          throw new BAD_PARAM("Integrity not supported");
        if ((requested & org.omg.Security.Confidentiality.value) != 0 &&
            !supports_QOP(QOP.SecQOPConfidentiality))
          throw new BAD_PARAM("Confidentiality not supported");
      }
    }
    // Last rule: every minimum bit must still be present, so no required mask can drop an option
    // that is in min_required_mask.
    if (min_required_mask != (requested & min_required_mask))
      throw new BAD_PARAM("minimum set required");
  }

  /**
   * @param Delegation value
   * @return boolean value for SecurityFeautres objects.
   */

  boolean supports_delegation(DelegationMode mode)
  {
    // Same mapping as supports_QOP, applied to delegation modes.
    switch (mode.value()) {
    case DelegationMode._SecDelModeNoDelegation:
      return features_.no_delegation();
    case DelegationMode._SecDelModeSimpleDelegation:
      return features_.simple_delegation();
    case DelegationMode._SecDelModeCompositeDelegation:
      return features_.composite_delegation();
    default:
      throw new INTERNAL("Bad DelegationMode");
    }
  }

  /**
   * Bare instance used by _A_copy, which assigns the fields directly.
   */
  private Credentials() {}

  /**
   * Common base: records the environment, starts an empty attribute list and marks authentication
   * successful. The role and options are set later.
   */
  private Credentials(ORB orb,
                      BOA boa,
                      String host,
                      int port,
                      Vault vault)
  {
    orb_ = orb;
    boa_ = boa;
    host_ = host;
    port_ = port;
    vault_ = vault;
    attributes_ = new SecurityAttributes();
    authentication_state_ = AuthenticationStatus.SecAuthSuccess;
  }

  /**
   * First Initialization of Own Credentials
   */

  Credentials(int protocol_tag,
              ORB orb,
              BOA boa,
              String host,
              int port,
              Vault vault,
              boolean acc_state,
              String mechanism_hint,
              AcceptCB cb)
  {
    // Own credentials: the base setup, followed by the full own initialisation, which may open an
    // acceptor.
    this(orb,boa,host,port,vault);
    _A_initialize_own(protocol_tag,orb,boa,host,port,acc_state,mechanism_hint,cb);
  }

  Credentials(Credentials other, Socket socket) {
    // Takes only the environment from other; the role stays unset until _A_initialize_received or
    // _A_initialize_target runs.
    this(other.orb_,other.boa_,other.host_,other.port_,other.vault_);
  }

  org.omg.SecurityLevel2.Credentials _A_copy() {
    // Object fields are assigned, not cloned, so the attribute list and features are shared
    // between both objects. Only the trusted authority policy gets its own copy, narrowed back to
    // its interface.
    Credentials dup = new Credentials();
    dup.orb_ = orb_;
    dup.boa_ = boa_;
    dup.current_ = current_;
    dup.features_ = features_;
    dup.attributes_ = attributes_;
    dup.accepting_options_supported_ = accepting_options_supported_;
    dup.accepting_options_required_ = accepting_options_required_;
    dup.invocation_options_supported_ = invocation_options_supported_;
    dup.invocation_options_required_ = invocation_options_required_;
    dup.association_options_used_ =  association_options_used_;
    dup.delegation_state_ = delegation_state_;
    dup.mechanism_ = mechanism_;
    dup.delegation_mode_ = delegation_mode_;
    dup.credentials_type_ = credentials_type_;
    dup.authentication_state_ = authentication_state_;
    dup.iiop_acceptor_ = iiop_acceptor_;
    dup.iiop_confactory_ = iiop_confactory_;
    dup.iiop_port_ = iiop_port_;
    dup.trusted_auth_policy_ = trusted_auth_policy_ == null ? null :
      TrustedAuthorityPolicyHelper.narrow(trusted_auth_policy_.copy());
    return dup;
  }

  public String _A_inquire() {
    return CredUtil.toString(this);
  }

  void _A_set_access_id(Opaque encoded_iname, Opaque encoded_subject) {
    attributes_.replace_or_add(AttrDef.genAccessId(encoded_iname,encoded_subject));
    attributes_.replace_or_add(AttrDef.genSubjectId(encoded_subject));
    attributes_.replace_or_add(AttrDef.genIssuerId(encoded_iname));
  }

  /**
   * Setup Anonymous Access _Ids
   */

  void _A_set_anonymous() {
    // The anonymous identity uses the same printable string as both issuer and subject.
    Opaque anon =
      Opaque.encodePrintableString("anonymous");
    _A_set_access_id(anon,anon);
  }
 
  byte[] _A_get_access_id_name() {
    // Returns the raw bytes of the first SubjectId attribute, which is the subject name stored by
    // _A_set_access_id.
    return attributes_.find_first(AttrDef.SubjectId).value;
  }

  /**
   * @return the mechanism id (Mechanism ID)
   */

  SecAttribute _A_get_mechanism_id() {
    return attributes_.find_first(AttrDef.Mechanism);
  }

  /**
   * Set the Mechanism_id of the credentials object.
   */

  void _A_set_mechanism_id(SecAttribute mech) {
    attributes_.replace_or_add(mech);
  }

  void _A_set_mechanism_id(String name) {
    _A_set_mechanism_id(_A_define_mechanism_id(name));
  }

  SecAttribute _A_define_mechanism_id(String name) {
    return AttrDef.genMechanism(name);
  }

  public String toString() {
    return _A_inquire();
  }

  public void set_policy_attributes(String target_name, String ad_name, 
					   String policy) {
  }
  
  /**
   * Attribute types in this list are refused by can_set; they are compared with CredUtil.equals,
   * not by reference.
   */
  static AttributeType[] Unsettable =
  { CredUtil.genAttributeType(0,0,0), };

  static boolean can_set(AttributeType type) {
    for (int i=0; i < Unsettable.length; i++)
      if (CredUtil.equals(type, Unsettable[i]))
	return false;
    return true;
  }

  static boolean can_set(SecAttribute attr) {
    return  can_set(attr.attribute_type);
  }

  void _A_set_mechanism(String name) {
    // Keeps the mechanism name and its attribute in step.
    mechanism_ = name;
    _A_set_mechanism_id(mechanism_);
  }

  String cert_name_;
  Acceptor iiop_acceptor_;
  ConFactory iiop_confactory_;
  int iiop_port_;
  TrustedAuthority[] own_cas_;
  TrustedAuthority[] client_peer_cas_;
  TrustedAuthority[] server_peer_cas_;

  void _A_initialize_own(int protocol_tag,
                         ORB orb,
                         BOA boa,
                         String host,
                         int port,                             
		         boolean accept_all, 
			 String mechanism_hint,
                         AcceptCB cb)
  {
    // Order matters: mechanism_ is resolved before initialize_assoc_options, which matches it
    // against the vault.
    orb_ = orb;
    boa_ = boa;
    host_ = host;
    iiop_port_ = port;
    protocol_tag_ = protocol_tag;

    _A_setOwn();
    mechanism_ = MechUtil.resolveMechanism(mechanism_hint);
    attributes_.add(AttrDef.genMechanism(mechanism_));
    attributes_.add(AttrDef.genLocalHost(host_));
    initialize_assoc_options();
    // Stays failed until the last line, so an exception in any step below leaves the credentials
    // reported as failed.
    authentication_state_ = AuthenticationStatus.SecAuthFailure;
    if (Debug.debug(Debug.IIOP)) {
      Debug.println("Credentials: Final Association Options");
      Debug.println("accepting_options_supported  = 0x" +
                    Integer.toHexString(accepting_options_supported_));
      Debug.println("accepting_options_required   = 0x" +
                    Integer.toHexString(accepting_options_required_));
      Debug.println("invocation_options_supported = 0x" +
                    Integer.toHexString(invocation_options_supported_));
      Debug.println("invocation_options_required  = 0x" +
                    Integer.toHexString(invocation_options_required_));
      Debug.println("options_supported            = 0x" +
                    Integer.toHexString(options_supported));
    }
    // The acceptor is created first because it replaces iiop_port_, and the LocalPort attribute
    // must carry the port actually in use.
    if (accept_all) {
      _A_create_acceptor(cb);
      attributes_.add(AttrDef.genLocalPort(iiop_port_));
    }
    _A_set_anonymous();
    // Features come from the accepting supported options. NoDelegation is enabled explicitly so
    // that the delegation_mode call below passes supports_delegation.
    features_ = new SecurityFeatures();
    features_._A_set_from_options(accepting_options_supported_);
    features_._A_no_delegation(true);
    delegation_mode(DelegationMode.SecDelModeNoDelegation);
    authentication_state_ = AuthenticationStatus.SecAuthSuccess;
  }

  private void _A_create_acceptor(AcceptCB cb) {
    // The BOA must be the com.ooc implementation, since the acceptor registry comes from it. The
    // cast through Object lets the org.omg BOA reference be cast to that class.
    com.ooc.CORBA.BOA ooc_boa = (com.ooc.CORBA.BOA)(Object)boa_;
    AccRegistry ar = ooc_boa.get_acc_registry();

    if (Debug.debug)
      Debug.println(Debug.IIOP,
		    "IIOP.Credentials.Adding IIOP acceptor: host: " +
		    host_ + " port: " + iiop_port_);

    iiop_acceptor_ = new Acceptor(protocol_tag_,host_,iiop_port_,this);

    if (Debug.debug)
      Debug.println(Debug.IIOP,
		    "IIOP.Credentials.Added IIOP acceptor: iiopHost: " +
		    host_ + " port: " + iiop_acceptor_.iiop_port_);
    // Adopts the port the acceptor reports, which the caller then stores as the LocalPort
    // attribute.
    iiop_port_ = iiop_acceptor_.iiop_port_;

    // Registers the acceptor and attaches the accept callback before init_servers is called.
    ar.add_acceptor(iiop_acceptor_);
    iiop_acceptor_.get_info().add_accept_cb(cb);

    ooc_boa.init_servers(); 
  }

  void _A_initialize_received(Credentials assigner,
                              Socket socket)
  {
    if (Debug.debug(Debug.IIOP)) {
      Debug.println("Credentials:_A_initialize_received");
      Debug.println("    Socket: " + socket);
      Debug.println("    Local Creds:");
      Debug.println(CredUtil.toString(assigner));
    }
    // The role must be set before _A_delegation_state, whose guard only accepts received
    // credentials.
    _A_setReceived();
    _A_delegation_state(DelegationState.SecInitiator);
    _A_accepting_credentials(assigner);
    mechanism_ = 
      MechUtil.getSymbolicMechanism(Debug.IIOP,new short[0]);
    attributes_.add(AttrDef.genMechanism(mechanism_));
    attributes_.add(AttrDef.genLocalHost(socket.getLocalAddress().getHostName()));
    attributes_.add(AttrDef.genLocalPort(socket.getLocalPort()));
    attributes_.add(AttrDef.genPeerHost(socket.getInetAddress().getHostName()));
    attributes_.add(AttrDef.genPeerPort(socket.getPort()));
    _A_set_anonymous();
    if (Debug.debug(Debug.IIOP)) {
      Debug.println("Mechanism:" + mechanism_);
    }

    // Run for its effect on options_supported, ic_mask and min_required_mask; the four option
    // masks it sets are zeroed right after.
    initialize_assoc_options();

    // NoProtection | NoDelegation
    association_options_used_ = 129;

    invocation_options_supported_ = 0; 
    invocation_options_required_ = 0;
    accepting_options_supported_ = 0;
    accepting_options_required_  = 0;

    // Features are built from an empty option set.
    features_ = new SecurityFeatures();
    features_._A_set_from_options((short) 0);

    // Assigned directly, because the delegation_mode setter would consult features_ and reject the
    // mode.
    delegation_mode_ = DelegationMode.SecDelModeNoDelegation;
    authentication_state_ = AuthenticationStatus.SecAuthSuccess;

    if (Debug.debug(Debug.IIOP))
      Debug.println(CredUtil.toString(this));
  }

  void _A_initialize_target(Credentials assigner, Socket socket)
  {
    if (Debug.debug(Debug.IIOP)) {
      Debug.println("Credentials:_A_initialize_received");
      Debug.println("    Socket: " + socket);
      Debug.println("    Local Creds:");
      Debug.println(CredUtil.toString(assigner));
    }
    // Same steps as _A_initialize_received, but the object becomes target credentials with the
    // assigner recorded as the initiator. Delegation state is not set, because its setter accepts
    // only received credentials.
    _A_setTarget();
    _A_initiating_credentials(assigner);
    mechanism_ = 
      MechUtil.getSymbolicMechanism(Debug.IIOP,new short[0]);
    attributes_.add(AttrDef.genMechanism(mechanism_));
    attributes_.add(AttrDef.genLocalHost(socket.getLocalAddress().getHostName()));
    attributes_.add(AttrDef.genLocalPort(socket.getLocalPort()));
    attributes_.add(AttrDef.genPeerHost(socket.getInetAddress().getHostName()));
    attributes_.add(AttrDef.genPeerPort(socket.getPort()));
    _A_set_anonymous();
    if (Debug.debug(Debug.IIOP)) {
      Debug.println("Mechanism:" + mechanism_);
    }

    initialize_assoc_options();

    // NoProtection | NoDelegation
    association_options_used_ = 129;

    invocation_options_supported_ = 0; 
    invocation_options_required_ = 0;
    accepting_options_supported_ = 0;
    accepting_options_required_  = 0;

    features_ = new SecurityFeatures();
    features_._A_set_from_options((short) 0);

    delegation_mode_ = DelegationMode.SecDelModeNoDelegation;
    authentication_state_ = AuthenticationStatus.SecAuthSuccess;

    if (Debug.debug(Debug.IIOP))
      Debug.println(CredUtil.toString(this));
  }

}
