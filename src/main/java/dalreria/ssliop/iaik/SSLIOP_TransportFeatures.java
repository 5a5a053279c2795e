package dalreria.ssliop.iaik;

import java.io.PrintWriter;
import java.io.StringWriter;

import dalreria.corba.CredUtil;
import dalreria.corba.IOPUtil;
import dalreria.corba.MechUtil;

import org.omg.IOP.TaggedComponent;
import org.omg.SSLIOP.SSL;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.NoDelegation;
import org.omg.Security.QOP;

/**
 * The structure containing the features for an SSLIOP Association.
 */

class SSLIOP_TransportFeatures
{

    /** The credentials */
    org.omg.SecurityLevel2.Credentials invoc_credentials;

    /** The CORBA mechanism name (must be one policy supports) */
    String mechanism;

    /**
     * The component tag for the selected mechanism.
     * If the there is an SSLIOP component then it is stored here.
     * (the association options, port, etc)
     */
    TaggedComponent mechanism_component; /** TAG_SEC_TRANS */

    /**
     * One of the DelegationDirective values that the 
     * security vault observes.
     */
    DelegationDirective delegation_directive;

    /**
     * The computed association options value  corresponding to
     * the security vault features supported.
     */
    short association_options;
    short target_options_required;
    short target_options_supported;
  
    /* The security name of the server */
    byte[] target_security_name = new byte[0];
    /**
     * Both names default to empty arrays, so toString can build strings without null checks.
     */
    byte[] client_security_name = new byte[0];
    int target_port;

    public QOP qop;
    public EstablishTrust estab_trust;

    /**
     * convert the Policy-determined/invocation credentials supported
     * features and build the association options complement.
     */
    public void
	process_assoc_options()
    {

	// association_options is rebuilt from scratch. The QOP step assigns, then trust and delegation
	// bits are ORed in, so the QOP step must stay first.
	short target_supports;
	short target_requires;

	// Target options come from the component only when it unmarshals, and target_port is set only
	// then. Otherwise both options fall back to the same fixed value.
	if (mechanism_component != null)
	{
	    SSL ssl =
		IOPUtil.unmarshal_SSL_SEC_TRANS(mechanism_component);

	    if (ssl != null)
	    {
		target_supports = ssl.target_supports;
		target_requires = ssl.target_requires;
		target_port = IOPUtil.adjust_port(ssl.port);
	    }
	    else
		target_supports = target_requires = 102;
	}
	else 
	    target_supports = target_requires = 102;
	/**
	 * If QOP is specified the client must support it.
	 */
	if (qop != null)
	    association_options = CredUtil.qopToAssociationOptions(qop);
	else
	    association_options = 
		CredUtil.maxQOP (invoc_credentials.invocation_options_supported(),
				 invoc_credentials.invocation_options_required (),
				 target_supports,target_requires);

	/**
	 * If EstablishTrust is specified the client must support it.
	 * Otherwise, add the strongest trust both sides allow.
	 */
	if (estab_trust != null)
	    association_options |= 
		CredUtil.establishTrustToAssociationOptions(estab_trust);
	else
	    association_options |= 
		CredUtil.maxTrust (invoc_credentials.invocation_options_supported(),
				   invoc_credentials.invocation_options_required (),
				   target_supports,target_requires);

	/** Client delegation directive */

	/**
	 * Without a directive, or with NoDelegate, no delegation is
	 * requested. Otherwise, the strongest delegation both sides
	 * allow is added.
	 */
	if (delegation_directive == null
	    || delegation_directive.value() == DelegationDirective._NoDelegate)
	{
	    // A null directive is replaced by NoDelegate here. toString and supports dereference
	    // delegation_directive, so they rely on this method having run.
	    delegation_directive = DelegationDirective.NoDelegate;
	    association_options |= 
		NoDelegation.value;
	}
	else
	    association_options |= 
		CredUtil.maxDelegation (invoc_credentials.invocation_options_supported(),
					invoc_credentials.invocation_options_required (),
					target_supports,target_requires);

    }

    public String toString()
    {
	StringWriter s = new StringWriter();
	PrintWriter p = new PrintWriter (s);

	StringBuffer buf = new StringBuffer();
	p.println("OCI_TransportFeatures:");
	p.println("   delegation_directive = "+delegation_directive.value());
	// The short is sign-extended to int, so a negative value prints as eight hex digits.
	p.println("   association_options = 0x"+Integer.toHexString(association_options));
	p.println("   mechansim = "+mechanism);
	p.print  ("   tagged component = ");
	IOPUtil.dump (p, mechanism_component);
	p.println(" target_security_name = "+new String(target_security_name));
	p.println(" client_security_name = "+new String(client_security_name));
 	p.println(" target_port = "+target_port);
	p.flush();

	return s.toString();
    }

    /**
     * All five conditions must hold on both objects. The mechanism is matched with
     * mechSupportsMech rather than equality.
     */
    public boolean 
	supports (SSLIOP_TransportFeatures features)
    {
	// trust, confidentiality equal association options, 
	// privilege equal in credentials
	if (invoc_credentials.equals (features.invoc_credentials)
	    && IOPUtil.compare_tagged_component(mechanism_component,
						features.mechanism_component)
	    && MechUtil.mechSupportsMech (mechanism,
					  features.mechanism)
	    && association_options == features.association_options
	    && delegation_directive.value() == features.delegation_directive.value()
	)
	    return true;
	else
	    return false;
    }

}
