/*
 * Describes the protection wanted for an outgoing message and turns it into a
 * SECIOP_ContextCriteria. It is built either from an existing context, whose own criteria are then
 * returned unchanged, or from a mechanism, QOP, credentials, delegation directive and trust flags.
 * In the second case, toContextCriteria checks these values and copies them into a fresh
 * SecurityFeatures, then builds the criteria from them together with the ORB and imrInfo.
 */
package dalreria.seciop;

import org.omg.CORBA.ORB;

class SECIOP_SendProtection {

	SECIOP_SendProtection(SECIOP_Context context) {
		this.context = context;
	}


	SECIOP_SendProtection(
		String mechanism,
		org.omg.Security.QOP qop,
		org.omg.SecurityLevel2.Credentials invocation_credentials,
		org.omg.Security.DelegationDirective delegation_directive,
		boolean client_trust,
		boolean target_trust
	) {
		this.mechanism = mechanism;
		this.qop = qop;
		this.invocation_credentials = invocation_credentials;
		this.delegation_directive = delegation_directive;
		this.client_trust = client_trust;
		this.target_trust = target_trust;
	}


	SECIOP_ContextCriteria toContextCriteria(ORB orb, byte[] imrInfo) {

		// With an existing context, the other fields and all checks are bypassed.
		if ( context != null ) {
			return context.criteria();
		}

		// Must run first, because every check writes into crit_features; each call starts from a
		// fresh feature set.
		setup_features();
		check_client_trust();
		check_target_trust();
		check_support_for_QOP();
		check_support_for_delegation();

		return new SECIOP_ContextCriteria( orb, imrInfo, mechanism, invocation_credentials, crit_features );
	}


	private void setup_features() {
		crit_features = new dalreria.corba.SecurityFeatures();
	}


	private void check_client_trust() {

		// Requesting client trust needs non-null credentials that support trust in the client in
		// both directions; otherwise InternalError is raised.
		if ( client_trust ) {
			if ( invocation_credentials.get_security_feature(
						org.omg.Security.CommunicationDirection.SecDirectionBoth,
						org.omg.Security.SecurityFeature.SecEstablishTrustInClient)) 
			{
				crit_features._A_establish_trust_in_client(true);
			} 
			else {
				throw new InternalError("Credentials and mechanism do not support Trust in Client");
			}
		}
		else {
			crit_features._A_establish_trust_in_client(false);
		}
	}


	private void check_target_trust() {
		crit_features._A_establish_trust_in_target(target_trust);
	}


	private void check_support_for_QOP() {
		crit_features._A_set_QOP(qop);
	}


	static final org.omg.Security.DelegationMode SIMPLE = org.omg.Security.DelegationMode.SecDelModeSimpleDelegation;
	static final org.omg.Security.DelegationMode NODEL =  org.omg.Security.DelegationMode.SecDelModeNoDelegation;

	private void check_support_for_delegation() {
		// Value 0 maps to simple delegation and 1 to no delegation; any other value raises
		// InternalError.
		switch ( delegation_directive.value() ) {
			case 0: // Delegate
				crit_features._A_set_delegation_mode(SIMPLE);
				break;
			case 1: // NoDelegate
				crit_features._A_set_delegation_mode(NODEL);
				break;
			default:
				throw new InternalError("Bad SecurityLevel2.DelegationMode: "+
										delegation_directive.value());

		}
	}


	String mechanism;
	org.omg.Security.QOP qop;
	org.omg.SecurityLevel2.Credentials invocation_credentials;
	org.omg.Security.DelegationDirective delegation_directive;
	boolean client_trust;
	boolean target_trust;
	SECIOP_Context context;
	dalreria.corba.SecurityFeatures crit_features;
}
