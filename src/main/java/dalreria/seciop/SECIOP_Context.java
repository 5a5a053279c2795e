/*
 * Tracks one SECIOP security association from creation through establishment, message protection
 * and discard, and encodes each SECIOP message that the association sends. A client context gets
 * its parameters from assign_criteria, asks the vault for a first token in initiate, sends it with
 * establish_context_msg and passes the peer's replies to accept or continue_. A target context
 * starts in accept_establishment and answers with complete_establish_context_msg or
 * continue_establish_context_msg. The int state, current_token and security_context carry each
 * step's result into the next one. Once the context is established, message_in_context_msg and
 * reclaim_message protect and unprotect data, and every outgoing message gets its 12-byte header
 * from put_header_on after its body is written.
 */
package dalreria.seciop;

import dalreria.corba.CDRBuffer;
import dalreria.corba.CDREncoder;
import dalreria.corba.SecurityFeatures;
import dalreria.corba.ULongLongUtil;
import dalreria.util.Debug;
import dalreria.util.Queue;
import dalreria.util.Util;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.GIOP.MessageHeader;
import org.omg.GIOP.MessageHeaderHelper;
import org.omg.GIOP.Version;
import org.omg.SECIOP.CompleteEstablishContext;
import org.omg.SECIOP.CompleteEstablishContextHelper;
import org.omg.SECIOP.ContextIdDefn;
import org.omg.SECIOP.ContextTokenType;
import org.omg.SECIOP.ContinueEstablishContext;
import org.omg.SECIOP.ContinueEstablishContextHelper;
import org.omg.SECIOP.DiscardContext;
import org.omg.SECIOP.DiscardContextHelper;
import org.omg.SECIOP.EstablishContext;
import org.omg.SECIOP.EstablishContextHelper;
import org.omg.SECIOP.MessageError;
import org.omg.SECIOP.MessageErrorHelper;
import org.omg.SECIOP.MessageInContext;
import org.omg.SECIOP.MessageInContextHelper;
import org.omg.Security.AssociationStatus;
import org.omg.Security.ChannelBindings;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.DelegationMode;
import org.omg.Security.OpaqueBuffer;
import org.omg.Security.OpaqueBufferHolder;
import org.omg.Security.OptionsDirectionPair;
import org.omg.Security.QOP;
import org.omg.Security.QOPHolder;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.ReceivedCredentials;
import org.omg.SecurityLevel2.TargetCredentials;
import org.omg.SecurityReplaceable.ClientSecurityContextHolder;
import org.omg.SecurityReplaceable.SecurityContext;
import org.omg.SecurityReplaceable.ServerSecurityContext;
import org.omg.SecurityReplaceable.ServerSecurityContextHolder;

/**
 * State machine for one association; orientation fixes which establishment methods apply, and
 * state moves from EMBRYONIC towards COMPLETE or ends at INVALID or DISCARDED.
 */
class SECIOP_Context {

	/**
	 * Pairs a pending message with the QOP that protect_message will apply to it.
	 */
	class Message {
		QOP qop;
		CDRBuffer msg;
	}

	/* Identifiers */
	SECIOP_ContextId id() { return context_id; }
	/**
	 * Replaced by criteria.id in assign_criteria when the criteria carry a valid id, and completed
	 * by complete_context_id.
	 */
	SECIOP_ContextId context_id;
	/**
	 * Set from the criteria on a client and from the server security context on a target.
	 */
	byte[] target_security_name;

	/* Filled in on client creation */
	SECIOP_ContextCriteria context_criteria;
	SECIOP_ContextCriteria criteria() { return context_criteria; }
	/**
	 * Rebuilt after establishment and again after each reclaimed message, so it reflects the QOP
	 * of the most recent inbound message.
	 */
	SECIOP_ReceivedProtection recv_prot;
	SECIOP_ReceivedProtection get_received_protection() {
		return recv_prot;
	}

	/**
	 * Starts every context in EMBRYONIC; the ORB and channel bindings come from the manager, and
	 * the own credentials and vault come from SECIOP's current state at construction time.
	 */
	SECIOP_Context(SECIOP_ContextId c_id, int or,
		       SECIOP_ContextManager m) {	
		context_id = c_id;
		orientation = or;
		state = EMBRYONIC;

		my_manager = m;
		/* Get the orb from the manager */
		orb = my_manager.orb;

		/* This needs to be set in both cases */
		channel_bindings_ = my_manager.channel_bindings_;

		/* Get the credentials */
		context_criteria = null;

		own_credentials = SECIOP.get_current().own_credentials();

		/* Get the vault */
		vault = SECIOP.get_vault();

		/* Set the send credentials */
		if (orientation == CLIENT)
			send_credentials = null;
	}

	/**
	 * Notifier supplied by the client-side constructor; this class only stores it.
	 */
	SECIOP_ConnectNotifier connect_notifier_;
	SECIOP_ConnectNotifier connect_notifier() {
		return connect_notifier_;
	}
	void connect_notifier(SECIOP_ConnectNotifier c_n) {
		connect_notifier_ = c_n;
	}

	SECIOP_TransportConnector transport_connector_;
	SECIOP_TransportConnector transport_connector() {
		return transport_connector_;
	}
	void transport_connector(SECIOP_TransportConnector t_c) {
		transport_connector_ = t_c;
	}

	/**
	 * Client constructor: delegates with CLIENT orientation, then attaches the notifier.
	 */
	SECIOP_Context(SECIOP_ContextId c_id, SECIOP_ContextManager m,
		       SECIOP_ConnectNotifier c_n) {
		this(c_id, CLIENT, m);
		connect_notifier(c_n);
	}

	/* Utility functions. */
	Credentials [] own_credentials;
	ORB orb;
	org.omg.SecurityReplaceable.Vault vault;
	/**
	 * Both accessors cast the same peer credentials, so the cast fails unless the caller picks the
	 * type that matches the object; security_context must already be set.
	 */
	ReceivedCredentials received_credentials() {
		return (ReceivedCredentials) security_context.peer_credentials();
	}
	TargetCredentials target_credentials() {
		return (TargetCredentials) security_context.peer_credentials();
	}
	private SECIOP_ContextManager my_manager;

	/* Utility */
	void assign_from_security_context(SecurityContext security_context) {
		// Only a server context replaces features and target_security_name; a client keeps those
		// values from assign_criteria, so a client must have had assign_criteria called before
		// this runs.
		if (security_context instanceof ServerSecurityContext) {
			ServerSecurityContext ssc = (ServerSecurityContext) security_context;
			features = new SecurityFeatures();
			features._A_set_from_options(ssc.association_options_used());
			target_security_name   = ssc.server_security_name();
		}

		sec_mechanism          = security_context.mechanism();

		// The QOP derived from the features seeds the received protection until the first message
		// is reclaimed.
		QOP qop = SecurityFeatures._A_get_QOP(features);
		recv_prot = new SECIOP_ReceivedProtection(this, sec_mechanism, qop,
							  features.establish_trust_in_client(),
							  features.establish_trust_in_target());
	}

	/**
	 * Last token produced locally, read by the next *_msg builder; discard() overwrites it with
	 * the discard token.
	 */
	OpaqueBuffer current_token;

	/* Flavor */
	int orientation;
	/**
	 * Orientation values; initiate and establish_context_msg demand CLIENT, and continue_ treats
	 * CLIENT specially.
	 */
	static final int CLIENT  = 1;
	static final int TARGET  = 2;	

	/* States */
	int state;
	/**
	 * EMBRYONIC through COMPLETE count as valid in is_valid; INVALID and DISCARDED mean the
	 * manager no longer holds the context.
	 */
	static final int EMBRYONIC   = 0;
	static final int CONTINUED   = 1;
	static final int HALFCOMPLETE = 2;
	static final int COMPLETE    = 3;
	static final int INVALID     = -1;
	static final int DISCARDED   = -2;

	/**
	 * Return codes of initiate, accept_establishment, accept and continue_.
	 */
	static final int AssocSuccess  = 1;
	static final int AssocContinue = 2;
	static final int AssocFailure  = 3;

	static final int PolicyAssocSuccess  = 0;
	static final int PolicyAssocFailure  = 1;
	static final int PolicyAssocContinue = 2;

	String mechanism() { return sec_mechanism; }
	String sec_mechanism;
	DelegationMode          delegation_mode;
	/**
	 * Always a single entry covering both directions, built in assign_criteria.
	 */
	OptionsDirectionPair [] assoc_options;
	byte []           mech_data_;
	ChannelBindings         channel_bindings_;
	Credentials send_credentials;
	private SecurityFeatures features;


	/**
	 * Copies the client's parameters for initiate; criteria.features must be non-null because the
	 * delegation mode and options are read from it straight away.
	 */
	void assign_criteria(SECIOP_ContextCriteria criteria) {
		context_criteria     = criteria;
		target_security_name = criteria.target_security_name;
		sec_mechanism        = criteria.mechanism;
		send_credentials     = criteria.creds;
		features             = criteria.features;
		delegation_mode      = features._A_get_delegation_mode();
		// The feature options are applied to SecDirectionBoth, so the same options govern requests
		// and replies.
		assoc_options        = new OptionsDirectionPair[1];
		assoc_options[0]     = new OptionsDirectionPair(
			features._A_get_association_options(),
			CommunicationDirection.SecDirectionBoth);

		if (Debug.debug) {
			Debug.println("SECIOP", "SECIOP_Context:assign_criteria: features "+
					  features);
			Debug.println("SECIOP", "\t\t\t\t\t\t\t\toptions "+
					  assoc_options[0].options);

			Debug.println("SECIOP", "\t\t\t\t\t\t\t\tmechanism "+
					  sec_mechanism);
			Debug.println("SECIOP", "\t\t\t\t\t\t\t\tcreds "+ send_credentials);
			Debug.println("SECIOP", "                                target "+
					  new String(target_security_name));
		}

		/* Possibly inherited from outmost context */
		if (criteria.id_valid)
			context_id = criteria.id;
	}

	/**
	 * fill_target runs before register_context so the manager receives the completed id.
	 */
	void complete_context_id() {
		context_id.fill_target();
		my_manager.register_context(this);
	}

	/* Queued Messages */
	private Queue msgq = new Queue();
	/**
	 * Queues a message together with the QOP it needs; removeq hands back the Message objects.
	 */
	void addq(QOP qop, CDRBuffer msg) {
		Message m = new Message();
		m.qop = qop;
		m.msg = msg;
		msgq.push(m);
	}
	Message removeq() {
		return (Message) msgq.pop();
	}

	/**
	 * Client-only and EMBRYONIC-only; any other call throws InternalError. A continue status
	 * leaves the context CONTINUED and a success status leaves it HALFCOMPLETE, and either way the
	 * vault's token is kept for establish_context_msg. Any other status returns AssocFailure
	 * without changing state.
	 */
	int initiate()
	{
		AssociationStatus sstatus;
		OpaqueBufferHolder token_holder;
		ClientSecurityContextHolder client_sec_ctx_holder;

		if (orientation != SECIOP_Context.CLIENT)
			throw new InternalError("SECIOP_Context:initiate, not a client");

		if (state == SECIOP_Context.EMBRYONIC)
		{
			token_holder = new OpaqueBufferHolder();
			client_sec_ctx_holder = new ClientSecurityContextHolder();
			sstatus = vault.init_security_context (
						    send_credentials,
						    target_security_name,
						    null, /* target_credentials */
						    delegation_mode,
						    assoc_options,
						    sec_mechanism,
						    mech_data_,
						    channel_bindings_,
						    token_holder,
						    client_sec_ctx_holder);
			// Assigned before the status is checked, so even a failed attempt leaves the vault's
			// context in place.
			security_context = client_sec_ctx_holder.value;
			switch (sstatus.value()) {
			case AssociationStatus._SecAssocContinue:
				state = SECIOP_Context.CONTINUED;
				if (Debug.debug) {
					Debug.println("SECIOP", "SECIOP_Context:initiate: "+
							  "setting state to CONTINUED "+
							  state);
				}
				current_token = token_holder.value;
				this.security_context = client_sec_ctx_holder.value;
				return SECIOP_Context.AssocContinue;

			case AssociationStatus._SecAssocSuccess:
				state = SECIOP_Context.HALFCOMPLETE;
				if (Debug.debug) {
					Debug.println("SECIOP", "SECIOP_Context:initiate: "+
						 "setting state to HALFCOMPLETE "+
						 state);
				}
				current_token = token_holder.value;
				this.security_context = client_sec_ctx_holder.value;
				return SECIOP_Context.AssocSuccess;

			default:
				return SECIOP_Context.AssocFailure;
			}
		} else
			throw new InternalError("SECIOP_Context:initiate, not EMBRYONIC");
	}

	/**
	 * Builds the first establishment message (header type 0) from current_token; it needs a prior
	 * successful or continuing initiate, because it checks orientation, state and token.
	 */
	CDRBuffer establish_context_msg() {
		CDRBuffer estb;
		CDREncoder enc;
		EstablishContext msg;

		if (orientation != CLIENT)
			throw new InternalError("SECIOP Context: establish, not a client");

		if(!(((state == CONTINUED)) || ((state == HALFCOMPLETE))))
			throw new InternalError("SECIOP Context: establish, not in valid state");
		if ((current_token == null) || (current_token.buffer == null))
			throw new InternalError("SECIOP Context: establish, no token");

		// Only the client id is sent because the target id does not exist yet.
		msg = new EstablishContext(ULongLongUtil.ull(context_id.client_id()),
					   current_token.buffer);
		estb = new CDRBuffer();
		// The 12 reserved bytes are filled by put_header_on once the body length is known.
		enc = new CDREncoder(estb);
		/* Skip the message header */
		estb.advance(12);
		EstablishContextHelper.write(enc, msg);
		put_header_on(0, enc);

		if (Debug.debug) {
			Debug.println("SECIOP_HEXDUMPS", "Establish Context Message:"+estb);
			Debug.println("SECIOP_HEXDUMPS", Util.toHexString(estb.toByteArray()));
		}
		return estb;
	}

	/**
	 * Target side: only an EMBRYONIC context hands the peer's initial token to the vault. Status 0
	 * completes the context, status 2 continues it, and status 1 invalidates it; failures record
	 * major/minor for error_msg.
	 */
	int accept_establishment(EstablishContext msg) {
		if (Debug.debug) {
			Debug.println("SECIOP", "SECIOP_Context.accept_establishment : token["+
					  msg.initial_context_token.length+"]");
			Debug.println("SECIOP_HEXDUMPS", Util.toHexString(msg.initial_context_token));		
		}
		byte[] bytes = msg.initial_context_token;
		  
		// Any non-EMBRYONIC state means a repeated or late EstablishContext, and it is rejected
		// without a state change.
		switch(state) {
		case EMBRYONIC: {

			OpaqueBufferHolder ob;
			ServerSecurityContextHolder sch
				= new ServerSecurityContextHolder();
			ob = new OpaqueBufferHolder();
			AssociationStatus status = vault.accept_security_context(
						 own_credentials,
						 this.channel_bindings_,
						 bytes,
						 ob,
						 sch);
		      
			switch (status.value ()) {
			case 0:	
				state = COMPLETE;
				current_token = ob.value;
				this.security_context = sch.value;
				assign_from_security_context(this.security_context);
				return AssocSuccess;

			// Only this failure removes the context from the manager; the default branch leaves it
			// registered.
			case 1:	
				invalidate();
				major = 0;
				minor = 7;
				return AssocFailure;

			case 2:
				state = CONTINUED;
				current_token = ob.value;
				this.security_context = sch.value;
				return AssocContinue;

			default:
				major = 0;
				minor = 8;
				return AssocFailure;
			}
		}

		default:
			major = 0;
			minor = 8;
			return AssocFailure;
		}
	}

	/**
	 * Error codes recorded by the last failure, sent later by error_msg() or error_sender_msg.
	 */
	int major;
	int minor;

	/**
	 * Shared continuation step for both orientations; it needs security_context, which was set by
	 * initiate or accept_establishment. Success keeps the peer-derived features via
	 * assign_from_security_context; failure leaves state untouched.
	 */
	private int continue_with_token(OpaqueBuffer token) {
		OpaqueBufferHolder ob;
		ob = new OpaqueBufferHolder();
		AssociationStatus status;
		status = security_context.continue_security_context(
									   token,
									   ob);

		switch (status.value ()) {
		case 0:	
			/* we are now complete */
			state = COMPLETE;
			current_token = ob.value;
			assign_from_security_context(this.security_context);
			return AssocSuccess;

		case 1:	
			major = 0;
			minor = 9;
			return AssocFailure;

		case 2:
			/* Still continuing */
			state = CONTINUED;
			current_token = ob.value;
			return AssocContinue;

		default:
			major = 0;
			minor = 9;
			return AssocFailure;
		}
	}

	/**
	 * Client side: handles the target's CompleteEstablishContext token.
	 */
	int accept(CompleteEstablishContext msg) {
		OpaqueBuffer cli_tok;
		
		if (Debug.debug) {
			Debug.println("SECIOP", "SECIOP_Context.accept_complete : token["+
					  msg.final_context_token.length+"]");
			Debug.println("SECIOP_HEXDUMPS", Util.toHexString(msg.final_context_token));		
		}
		
		cli_tok = new OpaqueBuffer(msg.final_context_token, 0,
					   msg.final_context_token.length);
		// CONTINUED falls through to HALFCOMPLETE, so both states feed the final token to
		// continue_with_token; any other state fails with codes 0/0.
		switch(state) {
		case CONTINUED:
			/* drop */
		case HALFCOMPLETE:
			/* drop */
			return continue_with_token(cli_tok);

		default:
			major = 0;
			minor = 0;
			return AssocFailure;
		}
	}

	/**
	 * Builds the header type 1 message that ends establishment, carrying both ids and the
	 * target-id-valid flag.
	 */
	CDRBuffer complete_establish_context_msg() {
		CDRBuffer estb;
		CDREncoder enc;
		org.omg.SECIOP.CompleteEstablishContext msg;

		// A missing token is replaced by an empty one, so a completion with no final token still
		// encodes.
		if ((current_token == null) || (current_token.buffer == null)) {
			current_token = new OpaqueBuffer(new byte[0], 0, 0);
		}

		msg = new org.omg.SECIOP.CompleteEstablishContext(
			ULongLongUtil.ull(context_id.client_id()),
			context_id.target_id_valid(),
			ULongLongUtil.ull(context_id.target_id()),
			current_token.buffer);
		estb = new CDRBuffer();
		enc = new CDREncoder(estb);
		/* Skip the message header */
		estb.advance(12);
		CompleteEstablishContextHelper.write(enc, msg);
		put_header_on(1, enc);

		return estb;
	}

	/**
	 * Builds the header type 2 message for another round; unlike completion, a missing token here
	 * throws.
	 */
	CDRBuffer continue_establish_context_msg() {
		CDRBuffer estb;
		CDREncoder enc;
		ContinueEstablishContext msg;


		if ((current_token == null) || (current_token.buffer == null)) {
			throw new InternalError("SECIOP Context: continue, no token");
		}

		msg = new org.omg.SECIOP.ContinueEstablishContext(
			ULongLongUtil.ull(context_id.client_id()),
			current_token.buffer);
		estb = new CDRBuffer();
		enc  = new CDREncoder(estb);
		/* Skip the message header */
		estb.advance(12);
		ContinueEstablishContextHelper.write(enc, msg);
		put_header_on(2, enc);

		return estb;
	}

	/**
	 * Feeds a ContinueEstablishContext token to the security context.
	 */
	int continue_(ContinueEstablishContext msg) {
		int ret;
		org.omg.Security.OpaqueBuffer cli_tok;

		cli_tok = new OpaqueBuffer(msg.continuation_context_token, 0,
					   msg.continuation_context_token.length);

		// A client continues in any state; a target continues only when CONTINUED and otherwise
		// fails with codes 1/0.
		if (orientation == CLIENT)
			/* We don't care */
			ret = continue_with_token(cli_tok);
		else {
			switch(state) {
			case CONTINUED:
				/* drop */
				ret = continue_with_token(cli_tok);
				break;

			default:
				major = 1;
				minor = 0;
				ret = AssocFailure;
				break;
			}
		}

		return ret;
	}

	/**
	 * Marks the context unusable and drops it from the manager; is_valid then returns false.
	 */
	void invalidate() {
		state = SECIOP_Context.INVALID;
		my_manager.remove_context(this);
	}

	/**
	 * Handles a peer-sent discard: the state is set and the manager entry removed before the token
	 * reaches the security context.
	 */
	void discard(byte [] token) {
		internal_discard();	  
		if (Debug.debug) {
			Debug.println("SECIOP", "SECIOP_Context.discard(byte []) : discard_context_token["+
					  token.length+"]");
			Debug.println("SECIOP_HEXDUMPS", Util.toHexString(token));		
		}
		org.omg.Security.OpaqueBuffer disc_tok;
		// Without a security context the token is wrapped but not processed.
		disc_tok = new OpaqueBuffer(token, 0, token.length);
		if (security_context != null)
			security_context.process_discard_token(disc_tok);
	}

	/**
	 * Produces the local discard token that discard_context_msg or discard_sender_msg will send,
	 * so it must run before either of them.
	 */
	void discard() {
		internal_discard();	  
		byte [] dat = new byte[0];
		OpaqueBufferHolder ob;
		boolean result;
		ob = new OpaqueBufferHolder();
		if (this.security_context != null)
			result =
				security_context.discard_security_context(
						  dat,
						  ob);
		else {
			result = true;
			/* no security context, so send an empty discard token */
			ob.value = new OpaqueBuffer(new byte[0], 0, 0);
		}
		// A false result from the security context still yields an empty, sendable token.
		if (result) {
			current_token = ob.value;
			if (Debug.debug) {
				Debug.println("SECIOP",  "SECIOP_Context.discard : token["+
					      current_token.buffer.length+"]");
				Debug.println("SECIOP_HEXDUMPS", Util.toHexString(current_token.buffer));		
			}
		}
		else
			current_token = new OpaqueBuffer(new byte[0], 0, 0);
	}

	/**
	 * Shared by both discard paths: the state change and the removal happen together.
	 */
	private void internal_discard()
	{
		state = SECIOP_Context.DISCARDED;
		my_manager.remove_context(this);	    
	}

	/**
	 * Header type 3 message addressed by the context's own id kind and value.
	 */
	CDRBuffer discard_context_msg() {
		CDRBuffer estb;
		CDREncoder enc;
		DiscardContext msg;

		msg = new org.omg.SECIOP.DiscardContext(
			context_id.context_defn(),
			ULongLongUtil.ull(context_id.context_id()),
			current_token.buffer);
		estb = new CDRBuffer();
		enc = new CDREncoder(estb);
		/* Skip the message header */
		estb.advance(12);
		DiscardContextHelper.write(enc, msg);
		put_header_on(3, enc);

		return estb;
	}

	/**
	 * Same as discard_context_msg but always addressed by sender id with CIDSender.
	 */
	CDRBuffer discard_sender_msg() {
		CDRBuffer estb;
		CDREncoder enc;
		DiscardContext msg;

		msg = new org.omg.SECIOP.DiscardContext(
			ContextIdDefn.CIDSender,
			ULongLongUtil.ull(context_id.sender_id()),
			current_token.buffer);
		estb = new CDRBuffer();
		enc = new CDREncoder(estb);
		/* Skip the message header */
		estb.advance(12);
		DiscardContextHelper.write(enc, msg);
		put_header_on(3, enc);

		return estb;
	}

	/**
	 * Any state value outside the four establishment states, not only DISCARDED and INVALID,
	 * counts as invalid.
	 */
	public boolean is_valid() {
		boolean ret;

		switch(state) {
			/* Valid states */
		case EMBRYONIC:
			/* fall thru */
		case CONTINUED:
			/* fall thru */
		case HALFCOMPLETE:
			/* fall thru */
		case COMPLETE:
			ret = true;
			break;

		case DISCARDED:
			/* fall thru */
		case INVALID:
			/* fall thru */
		default:
			ret = false;
			break;
		}

		return ret;
	}

	/**
	 * A received MessageError is only logged; state and manager registration are unchanged.
	 */
	void error(MessageError error) {
		if (Debug.debug) {
			Debug.println("SECIOP", "SECIOP_Context.error : MessageError Received. "+
					  error.major_status + "." +error.minor_status);
		}
	}

	/**
	 * Header type 4 message with explicit codes; the no-argument form sends the codes recorded by
	 * the last failure.
	 */
	CDRBuffer error_msg(int major, int minor) {
		CDRBuffer estb;
		CDREncoder enc;
		MessageError msg;


		msg = new org.omg.SECIOP.MessageError(
			context_id.context_defn(),
			ULongLongUtil.ull(context_id.context_id()),
			major,
			minor);
		estb = new CDRBuffer();
		enc = new CDREncoder(estb);
		/* Skip the message header */
		estb.advance(12);
		MessageErrorHelper.write(enc, msg);
		put_header_on(4, enc);

		return estb;
	}

	CDRBuffer error_msg() {
		return error_msg(major, minor);
	}

	/**
	 * Like error_msg() but addressed by sender id, for replies where the context id cannot be
	 * used.
	 */
	CDRBuffer error_sender_msg() {
		CDRBuffer estb;
		CDREncoder enc;
		MessageError msg;


		msg = new MessageError(
			ContextIdDefn.CIDSender,
			ULongLongUtil.ull(context_id.sender_id()),
			major,
			minor);
		estb = new CDRBuffer();
		enc = new CDREncoder(estb);
		/* Skip the message header */
		estb.advance(12);
		MessageErrorHelper.write(enc, msg);
		put_header_on(4, enc);

		return estb;
	}

	/**
	 * Recovers the plain message from a MessageInContext. For type 1 the protected text is
	 * whatever remains in buf after the decoded struct, matching how message_in_context_msg
	 * appends it; type 0 passes only the token. It returns null when the security context yields
	 * no buffer.
	 */
	byte [] reclaim_message(MessageInContext msg,
				  CDRBuffer buf) {
		OpaqueBuffer token;
		OpaqueBuffer message;
		QOPHolder qop_holder;
		if (Debug.debug) {
			Debug.println("SECIOP_HEXDUMPS", "SECIOP_Context.reclaim_message: type "+
					  msg.message_context_type.value());
			Debug.println("SECIOP_HEXDUMPS", " remainder buf "+buf);
			Debug.println("SECIOP_HEXDUMPS", " token length "+msg.message_protection_token.length);
		}
		qop_holder = new QOPHolder();

		// Values other than 0 and 1 raise MARSHAL before the security context is touched.
		switch(msg.message_context_type.value()) {
		case 0:
			/* message is carried inside the token */
			token = new OpaqueBuffer(msg.message_protection_token, 0,
						 msg.message_protection_token.length);
			message = new OpaqueBuffer(null, 0, 0);

			break;

		case 1:
			/* message follows the token in the buffer */
			token = new OpaqueBuffer(msg.message_protection_token, 0,
						 msg.message_protection_token.length);
			message = new OpaqueBuffer(buf.remainder(), 0,
						   buf.remainder().length);
			break;

		default:
			throw new MARSHAL("Bad MIC Token Type Value");
		}
		if (Debug.debug) {
			Debug.println("SECIOP_HEXDUMPS", "SECIOP_Context.reclaim_message: remainder buf"+buf);
			Debug.println("SECIOP_HEXDUMPS", "SECIOP_Context.reclaim_message:");
			Debug.print("SECIOP_HEXDUMPS", " TOKEN: ");
			Debug.println("SECIOP_HEXDUMPS", Util.toHexString(token.buffer));
			Debug.print("SECIOP_HEXDUMPS", " TEXT_BUFFER: ");
			if ((message == null) || (message.buffer == null)) {
				Debug.println(" (null)");
			} else {
				Debug.println("SECIOP_HEXDUMPS", Util.toHexString(message.buffer));
			}
		}

		org.omg.Security.OpaqueBufferHolder ocb_holder = new
			org.omg.Security.OpaqueBufferHolder();
		security_context.reclaim_message(
						    message,
						    token,
						    qop_holder,
						    ocb_holder);

		// A QOP outside the negotiated features is only logged in debug builds; the message is
		// still returned.
		if (!(features._A_supports_QOP(qop_holder.value))) {
			/* Don't throw exception here - just make a note */ 
			if (Debug.debug) {
				Debug.println("SECIOP", "SECIOP_Context.reclaim_message: "+
						  "credentials say they shouldn't support this QOP");
				Debug.println("SECIOP", "\t got:"+qop_holder.value.value());
			}
		}
	      
		// The received protection records the QOP actually found on this message.
		recv_prot = new SECIOP_ReceivedProtection(
				this,
				sec_mechanism,
				qop_holder.value,
				features.establish_trust_in_client(),
				features.establish_trust_in_target());
		return (ocb_holder.value == null)?null:ocb_holder.value.buffer;	  	 
	}

	/**
	 * Applies msg.qop through the security context. Non-empty text means a MIC token, where the
	 * message travels in clear next to the token; otherwise a non-empty token means a wrap token
	 * and the text is emptied. Neither case throws InternalError.
	 */
	ContextTokenType protect_message(Message msg, OpaqueBufferHolder text,
					 OpaqueBufferHolder token) {
		QOP qop = msg.qop;
		if (Debug.debug) {
			Debug.println("SECIOP_HEXDUMPS", "SECIOP_Context.protect_message:");
			Debug.println("SECIOP_HEXDUMPS", "   "+msg.msg);
			Debug.println("SECIOP_HEXDUMPS", Util.toHexString(msg.msg.toByteArray()));
		}
		byte [] buffer = msg.msg.toByteArray();
		OpaqueBuffer mb = new OpaqueBuffer(buffer, 0, buffer.length);
		security_context.protect_message(mb, qop, text, token);
		// Empty means startpos equals endpos, so a zero-length buffer does not count.
		if (text.value != null &&
		    text.value.startpos != text.value.endpos) {
			/* return Mic token */
			return ContextTokenType.SecTokenTypeMIC;
		} else if (token.value != null &&
			   token.value.startpos != token.value.endpos) {
			/* force empty clear text */
			text.value = new OpaqueBuffer(new byte[0], 0, 0);

			/* return Wrap token */
			return ContextTokenType.SecTokenTypeWrap;
		} else
			throw new InternalError("Cannot protect message!");
	}

	/**
	 * Builds the header type 5 data message: the MessageInContext struct with the token, then the
	 * clear text appended directly after it.
	 */
	CDRBuffer message_in_context_msg(Message msg) {
		ContextTokenType mic_type;
		OpaqueBufferHolder text_holder;
		OpaqueBufferHolder token_holder;
		byte [] token;
		byte [] client_message;
		CDRBuffer estb;
		CDREncoder enc;
		MessageInContext msg_c;

		/* Skip the message header */
		estb = new CDRBuffer();
		enc = new CDREncoder(estb);
		estb.advance(12);

		token_holder = new OpaqueBufferHolder();
		text_holder = new OpaqueBufferHolder();
		// protect_message guarantees both holders are filled: for a wrap token the text is an
		// empty buffer, so nothing follows the struct.
		mic_type = protect_message(msg, text_holder, token_holder);

		token = token_holder.value.buffer;
		client_message = text_holder.value.buffer;

		if (Debug.debug) {
			Debug.println("SECIOP", "SECIOP_Context:message_in_context:");
			Debug.println("SECIOP", " token length ="+token.length);
			Debug.println("SECIOP", " clear_msg length ="+client_message.length);
		}
		msg_c = new org.omg.SECIOP.MessageInContext(
			context_id.context_defn(),
			ULongLongUtil.ull(context_id.context_id()),
			mic_type,
			token);
		// The clear text is written after the struct, not inside it, which is why reclaim_message
		// reads it from the buffer's remainder.
		MessageInContextHelper.write(enc, msg_c);
		// Write out the protected message
		enc.write_octet_array(client_message, 0, client_message.length);

		put_header_on(5, enc);

		return estb;
	}

	/**
	 * Set by initiate or accept_establishment; the continuation, protection and reclaim methods
	 * require it non-null.
	 */
	protected SecurityContext security_context;

	/**
	 * Writes the 12-byte header into the space each builder reserved with advance(12): magic SECP,
	 * version 1.0, flag byte 0, type, and a size that excludes the header. For example, a 40-byte
	 * body gives out_length 52 and size 40.
	 */
	void put_header_on(int type, CDREncoder enc) {

		CDRBuffer buf = enc._A_buffer();
		MessageHeader head;


		head = new MessageHeader(new String("SECP").toCharArray(),
					 new Version((byte)1, (byte)0),
					 (byte)0 /* big-endian */, (byte)type,
					 buf.out_length() - 12);
		if (Debug.debug) {
			Debug.println("SECIOP_HEXDUMPS", "put_header_on: pos = "+buf);
		}

		int old;
		// The position is saved and restored so the header write does not truncate or move the end
		// of the body.
		old = buf.pos();
		/* back the buffer up */
		buf.pos(buf.start());
		MessageHeaderHelper.write(enc, head);
		/* skip up to the end */
		buf.pos(old);

		if (Debug.debug) {
			Debug.println("SECIOP_HEXDUMPS", "put_header_on: pos = "+buf);
			Debug.println("SECIOP_HEXDUMPS", Util.toHexString(buf.toByteArray()));
		}
	}
}
