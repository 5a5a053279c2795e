/*
 * Holds the security features wanted for one association and derives its association options.
 * process_assoc_options builds association_options from the target's mechanism component, an
 * explicit QOP or the credentials' invocation options, then adds trust and delegation bits.
 * toString and supports both dereference delegation_directive, which that method always leaves
 * non-null. supports treats two feature sets as matching only when credentials, component,
 * options, delegation and security name agree and the mechanism check passes.
 */
package dalreria.seciop;

import java.io.PrintWriter;
import java.io.StringWriter;

import dalreria.corba.CredUtil;
import dalreria.corba.IOPUtil;
import dalreria.corba.MechUtil;
import dalreria.util.Debug;

import org.omg.IOP.TaggedComponent;
import org.omg.SECIOP.SPKM_1;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;

public
class SECIOP_OCI_TransportFeatures
{
    public Credentials	invoc_credentials;
    public String	mechanism;
    public DelegationDirective delegation_directive;
    public short	association_options;
    public TaggedComponent mechanism_component;
    public byte[] security_name;
    public QOP qop;
    public EstablishTrust estab_trust;



    public void process_assoc_options() {


		short t_supports;
		short t_requires;

		// Without a usable mechanism component the target is taken to
		// support and require integrity, confidentiality and trust in
		// both directions (0x66).
		if (mechanism_component != null) {

				SPKM_1 spkm_1;
				// A component that does not decode as SPKM_1 falls back to the same default as a
				// missing component, and security_name keeps its previous value.
				spkm_1 = IOPUtil.unmarshal_SPKM_1_SEC_MECH(mechanism_component);
				if (spkm_1 != null) {
					t_supports = spkm_1.target_supports;
					t_requires = spkm_1.target_requires;
					security_name = spkm_1.security_name;
				}
				else {
					t_supports = 102;
					t_requires = t_supports;
				}
		}
		else {
			t_supports = 102;
			t_requires = t_supports;

		}


		// This step assigns rather than ORs, so it must run first, and the trust and delegation
		// steps below add bits to its result. invoc_credentials must be set whenever qop is null.
		if (qop != null) {
			association_options = CredUtil.qopToAssociationOptions(qop);
		}
		else {

			short ass = CredUtil.maxQOP(invoc_credentials.invocation_options_supported(),
						    invoc_credentials.invocation_options_required(),
						    t_supports, t_requires);

			association_options = ass;

		}

			// An explicit trust setting is used as given. Otherwise maxTrust computes the trust
			// bits from the credentials' and the target's supported and required options.
			if (estab_trust != null) association_options |=
			       CredUtil.establishTrustToAssociationOptions(estab_trust);
				else {
					association_options |=
						 CredUtil.maxTrust(invoc_credentials.invocation_options_supported(),
						 invoc_credentials.invocation_options_required(),
						 t_supports,
						 t_requires);
				}

			// Delegation bits are added only when a directive other than NoDelegate was given. A
			// null directive is replaced with NoDelegate, so delegation_directive is never null
			// after this method.
			if (delegation_directive != null &&
				delegation_directive.value() !=
				DelegationDirective._NoDelegate) {

				association_options |=
						       CredUtil.maxDelegation(
									      invoc_credentials.invocation_options_supported(),
									      invoc_credentials.invocation_options_required(),
									      t_supports,
									      t_requires);
			}
			else {
				delegation_directive =
				  DelegationDirective.NoDelegate;
				// NoDelegation association option
				association_options |= 0x80;
			}

    }


    public String toString(){
	StringBuffer sb = new StringBuffer();

	StringWriter sw = new StringWriter();
	PrintWriter pw = new PrintWriter(sw);

	pw.println("OCI_TransportFeatures:");

	pw.println("   delegation_directive = "+delegation_directive.value());
	pw.println("   association_options = 0x"+
			Integer.toHexString(association_options));
	pw.println("   mechansim = "+mechanism);
	pw.print("   tagged component = ");
	// The security name is decoded with the platform default charset.
	IOPUtil.dump(pw, mechanism_component);
	// security_name may be null on the default path.
	pw.println(" security_name = "+ (security_name == null ? "null" : new String(security_name)));
	pw.println(" credentials = "+
			CredUtil.toString(invoc_credentials));
	pw.flush();
	return sw.toString();

    }

    public boolean supports(SECIOP_OCI_TransportFeatures rhs)
    {
	if (Debug.debug("SECIOP")) {
	    Debug.println("Comparing Transport Features:");
	    Debug.println(this);
	    Debug.println("---------");
	    Debug.println(rhs);
	}

	// All six checks must hold. The mechanisms go through MechUtil.mechSupportsMech with this
	// object's mechanism first, and the other fields are compared for equality.
	if (   invoc_credentials.equals(rhs.invoc_credentials)
		&& IOPUtil.compare_tagged_component(mechanism_component, rhs.mechanism_component)
		&& MechUtil.mechSupportsMech(mechanism, rhs.mechanism)
		&& association_options == rhs.association_options
		&& delegation_directive.value() == rhs.delegation_directive.value()
		&& CredUtil.equals(security_name, rhs.security_name)
	) return true;

	return false;
    }
}
