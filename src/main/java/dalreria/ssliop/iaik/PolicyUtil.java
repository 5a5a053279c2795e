package dalreria.ssliop.iaik;

import java.util.Vector;

import dalreria.SecLev2.InteroperabilityPolicy;
import dalreria.corba.CredUtil;
import dalreria.corba.IOPUtil;
import dalreria.corba.MechUtil;
import dalreria.util.Debug;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.SSLIOP.SSL;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;

/**
 * SSLIOP-specific selection of transport features from the invocation credentials, the mechanism
 * policies and the target IOR. The other policy getters are inherited from the base class.
 */
public class PolicyUtil extends dalreria.corba.PolicyUtil {
    /**
     * Select the SSLIOP_TransportFeatures from the list of Credentials
     */

    public static SSLIOP_TransportFeatures
	select_from_creds (Policy[] policies, 
			   String[] policyMechNames, String[] iorMechNames,
			   IOR ior,
			   Credentials[] credList,
			   QOP qop,
			   DelegationDirective delegationDirective,
			   EstablishTrust trust)
    {
	/** Iterate through the list and find the first usable credentials */
	
	Vector allFeatures = new Vector();

	// Collects the reason each candidate was rejected. It reaches the caller only as the
	// NO_RESOURCES message, when nothing is selected.
	StringBuffer trace = new StringBuffer();

	/** Some debugging and exception return info */
	boolean anyMechMatch = true;
	trace.append ("No matching credentials available.\n");
	trace.append ("   Policy Mechanisms: ");
	for (int m = 0; m < policyMechNames.length; m++)
	    trace.append (policyMechNames[m]+" ");
	trace.append ("\n   IOR mechanisms: "); 	    
	for (int m = 0; m < iorMechNames.length; m++)
	    trace.append (iorMechNames[m]+" ");
	trace.append ("\n");

	/** reusable Iteration loop indexes */
	int i,j;

	// Policy mechanisms are tried in order, and for each one the credentials are tried in credList
	// order. The first credential that passes every check is returned, so both orders express
	// preference.
	for(i = 0; i < policyMechNames.length; i++)
	{
	    String policyMechName = policyMechNames[i];
	    /**
	     * Does the target support ORPolicy specified mechanisms?
	     */
	    for(j = 0; j < iorMechNames.length; j++)
	    {
		String iorMechName = iorMechNames[j];
		if (MechUtil.genericMechSupportsMech (iorMechName,
						      policyMechName))
		{
		    // anyMechMatch stays true until some IOR mechanism supports a policy mechanism. After
		    // the credentials for that first matching IOR mechanism are tried, the break below
		    // leaves the IOR loop and the next policy mechanism is tried.
		    anyMechMatch = false;
		
		    /**
		     * For every entry in the credentials table...
		     */
		    for (j = 0; j < credList.length; j++)
		    {  
			// A credential must support both the policy and the IOR mechanism. QOP, delegation and
			// trust are checked only when they are non-null.
			Credentials cred = credList[j];
		    
			/** some debugging and exception-return support */
			trace.append ("  Credential: "+cred.mechanism());

			/** does the credentials support the ORPolicy
			    mechanism? */
			if (CredUtil.supportsMechanism(cred, policyMechName)
			    /** does the credentials support the IOR 
				mechanism? */
			    && CredUtil.supportsMechanism(cred, iorMechName))
			{
			    /** do the credentials support the specified
				QOP(e.g., confidentaility, integrity, etc. */
			    if (qop != null 
				&& !CredUtil.supportsQOP(cred, qop))
				trace.append ("      does not support QOP "
					      +qop.value()+"\n");
			    /** do the credentials support the specified
				delegation directive? (e.g., whether or not
				a principal identity may be delegated
				to this server			*/
			    else if (delegationDirective != null
				     && !CredUtil.supportsDelegationDirective
				     (cred,delegationDirective))
				trace.append ("      does not support delegation directive "
					      +delegationDirective.value()+"\n");

			    /** do the credentials support specified client trust 
				of target and target trust of client 	*/
			    else if (trust != null
				     && !CredUtil.supportsTrust(cred,trust))
				trace.append ("     does not support client trust of "
					      +trust.trust_in_client+", target trust of "
					      +trust.trust_in_target
					      );
			    else
			    {
				/** Figure out what the target is willing to
				    do and what it requires? */
				SSLIOP_TransportFeatures features = new SSLIOP_TransportFeatures();
			    
				/** Get the security component for the mechanism;
				 * the first component tag found in the IOR is used.
				 */

				int[] componentTags = 
				    MechUtil.getComponentTags (policyMechName);

				// A null or empty tag list leaves mechanism_component null. Otherwise the first
				// tag in getComponentTags order that the IOR carries is used.
				if (componentTags != null && (componentTags.length > 0))
				{
				    int s=0;
			      
				    for(s = 0; s < componentTags.length; s++)
				    {
					features.mechanism_component = 
					    IOPUtil.get_ssliop_tagged_component
					    (ior,componentTags[s]);
					if (features.mechanism_component != null)
					    break;
				    }
				} 
			    
				// process_assoc_options reads the credentials, QOP, trust, directive and
				// component, so all of them must be set before it is called below.
				features.invoc_credentials = cred;  /** remember credentials */
			    
				features.qop = qop;
				features.estab_trust = trust;
				features.delegation_directive = delegationDirective;
				/** Remember the CORBA mechanism name - it could be
				    different from the Credentials mechanism module 
				* name
				*/
				features.mechanism = 
				    policyMechName;
			    
				/** Setup the delegation mode and 
				    association options */
				features.process_assoc_options();

				/**
				 * Check the selected options against what the
				 * target supports and requires.
				 */

				if (!features_are_valid(policies,features,trace))
				    trace.append ("    cannot find suitable security component in IOR");
				else
				    return features;
			    }
			}
			else
			    trace.append ("      does not support mechanism "+iorMechName+"\n");
		    }
		
		    /** only the first matching IOR mechanism is tried */
		    break;
	
		} // if mech impl mech
	    }	// for
	} // for each mechName check
	if (anyMechMatch )
	    trace.append ("  No matching mechanisms.");

	// Minor code 1 with COMPLETED_NO: selection fails before any request is sent.
	throw new NO_RESOURCES (trace.toString(),
				1,
				CompletionStatus.COMPLETED_NO);
    }

    /**
     * Returns true at once when the interop policy waives target checks for the mechanism.
     * Otherwise both checks below always run, so every failing reason is appended before false is
     * returned.
     */
    static boolean features_are_valid(Policy [] policies,
				      SSLIOP_TransportFeatures features,
				      StringBuffer errorBuffer)
    {

	// let's deal with InteroperabilityPolicy
	InteroperabilityPolicy interop=dalreria.corba.PolicyUtil.get_interop_policy(policies);
	if (interop != null && interop.ignore_target_requires_supports(features.mechanism) )
	  return true;
	boolean return_value=true;

	// Match the invoc_creds options with the target's
	
	SSL ssl = 
	    IOPUtil.unmarshal_SSL_SEC_TRANS (features.mechanism_component);

	// Target_supports
	if (features.association_options != (features.association_options &
					     ssl.target_supports)  )
	   {  return_value=false; 
	      // The selected options must be a subset of target_supports. Options 0x66 against
	      // supports 0x46 give 0x66 & 0x46 = 0x46, which differs from 0x66, so the check fails.
	      errorBuffer.append ("     Target does not support all selected options " 
				  + CredUtil.toString(features.association_options)
				  + " target only supports "
				  + CredUtil.toString(ssl.target_supports));
	   }
	// Target_requires
	if (ssl.target_requires != (features.invoc_credentials.
				    invocation_options_supported() &
				     ssl.target_requires)  )
	   {  return_value=false; 
	      // Every bit the target requires must be among the options the credentials support, not
	      // only among the selected ones.
	      errorBuffer.append("     Target requires more than selelcted options " 
				 + CredUtil.toString(features.invoc_credentials.
						       invocation_options_supported())
				 + " target requires "
				 + CredUtil.toString(ssl.target_requires));
	   }

	return return_value;
    }

    /**
     * Select the features from the InvocationCredentialsPolicy and the
     * mechanism policies.
     * @exception	CORBA.NO_PERMISSION	no invocation credentials.
     * @exception	CORBA.NO_RESOURCES	no matching credentials.
     */

    public static SSLIOP_TransportFeatures
	select_features(IOR ior, Policy[] policies)
    {
	
	/**
	 * If invocation credentials not available, then we have a
	 * Problem (*)
	 */
	Credentials[] credList = 
	    get_invoc_creds_from_policies (policies);
    
	/**
	 * Get the acceptable mechanisms from the policy
	 */
	String[] policyMechNames = 
	    get_mechanisms_from_policies (SSLIOP.get_current(),policies);
    
	// QOP, directive and trust may each be null, and a null one is not checked in
	// select_from_creds.
	QOP qop = 
	    get_qop_from_policies (policies);

	DelegationDirective delegationDirective   =
	    get_delegation_directive_from_policies (policies);

	EstablishTrust trust = 
	    get_trust_from_policies (policies);

	/**
	 * Get the mechanisms supported by the IOR 
	 */
	String[] iorMechNames = 
	    IOPUtil.get_ssliop_mechanism_names (ior);

	/**
	 * Resolve the mechanism alias to the appropriate 
	 * mechanism impl name if necessary.
	 */
	int i;
	// Aliases are resolved in place in both arrays before matching, so the debug output below
	// shows resolved names.
	for (i = 0;i<policyMechNames.length; i++)
	    policyMechNames[i] = MechUtil.resolveMechanism(policyMechNames[i]);
	for (i = 0;i<iorMechNames.length; i++)
	    iorMechNames[i] = MechUtil.resolveMechanism(iorMechNames[i]);
    
	/** 
	 * If there is an invocation credentials list,
	 * match the credentials mechanism type with the Policy
	 * mechanism type and construct an SSLIOP_TransportFeatures
	 * structure that stores the delegation directive, association
	 * options, credential ref, and a reference to the Security
	 * TaggedComponent.
	 */
	SSLIOP_TransportFeatures features = null;
	// A null or empty credential list raises NO_PERMISSION before any matching. A failed match
	// raises NO_RESOURCES from select_from_creds instead.
	if (credList != null && credList.length >= 1)
	    features = 
		select_from_creds (policies, 
				   policyMechNames, iorMechNames,
				   ior, 
				   credList, qop, 
				   delegationDirective,
				   trust);
	else
	    throw new NO_PERMISSION ("No credentials.");

	// Reached only when selection succeeded, so features is non-null here.
	if (Debug.debug)
	{
	    Debug.println ("SSL", "PolicyUtil.select_features:");
	    Debug.print ("SSL", "  IOR Mechanism Names:");
	    for (i = 0;i<iorMechNames.length; i++)
		Debug.print ("SSL", iorMechNames[i]+" ");
	    Debug.println ("SSL", "\n");
	    Debug.print ("SSL", "  Policy Mechanism Names:");	
	    for (i = 0;i<policyMechNames.length; i++)
		Debug.print ("SSL", policyMechNames[i]+" ");
	    Debug.println ("SSL", "\n");
      
	    Debug.println ("SSL", 
			   "  Delegation Directive: "
			   +(delegationDirective == null ? "null" : String.valueOf(delegationDirective.value())));
	    Debug.println ("SSL", 
			   "  QOP : "
			   +(qop == null ? "null" : String.valueOf(qop.value())));
	    Debug.println ("SSL", 
			   "  client_trust : "
			   +(trust == null ? "*" : String.valueOf(trust.trust_in_client)));
	    Debug.println ("SSL", 
			   "  target_trust : "
			   +(trust == null ? "*" : String.valueOf(trust.trust_in_target)));
      
	    Debug.println ("SSL", "  FEATURES SELECTED: ");
	    Debug.println ("SSL", features);
	}

	return features;
    }


    /**
     * Return whether a particular set of policies supports and
     * implies these features.
     */

    public static boolean
	supports_features (IOR ior, 
			   Policy[] policies, 
			   SSLIOP_TransportFeatures features)
    {
	try
	{
	    // Only NO_RESOURCES maps to false. NO_PERMISSION for missing credentials still propagates
	    // to the caller.
	    SSLIOP_TransportFeatures currentFeatures = select_features(ior, policies);
	    return features.supports(currentFeatures);
	}
	catch (NO_RESOURCES e)
	{
	    return false;
	}

    }
}
