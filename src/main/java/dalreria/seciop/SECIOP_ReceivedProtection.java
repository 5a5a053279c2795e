/*
 * Holds the protection a received SECIOP message came with: its context, mechanism, quality of
 * protection, and whether client and target trust were established.
 */
package dalreria.seciop;

class SECIOP_ReceivedProtection {	
	SECIOP_ReceivedProtection(
		SECIOP_Context context,
		String mechanism,	
		org.omg.Security.QOP qop,
		boolean client_trust,		
		boolean target_trust
	) {
		this.context = context;
		this.mechanism = mechanism;
		this.qop = qop;
		this.client_trust = client_trust;
		this.target_trust = target_trust;
	}


	SECIOP_Context context;
	String mechanism;
	org.omg.Security.QOP qop;
	boolean client_trust;
	boolean target_trust;
}
