package dalreria.seciop;

import java.util.Vector;

import dalreria.SecLev2.InteroperabilityPolicy;
import dalreria.corba.MechUtil;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.SECIOP.SPKM_1;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;

/**
 * General policy manipulation routines.
 * <p>
 * These routines assume that the policies actually have meaningful info
 * in them.
 *
 */
public class PolicyUtil
    extends dalreria.corba.PolicyUtil
{
	/**
	 * Tries policy mechanisms in order. For each, it takes the first IOR mechanism it matches,
	 * then each credential. It returns the first features that pass every filter and
	 * features_are_valid. A null qop, directive or trust means no constraint. If nothing passes,
	 * it throws NO_RESOURCES (minor 1, COMPLETED_NO) carrying every rejection reason.
	 */
	public static SECIOP_OCI_TransportFeatures select_from_creds(Policy[] policys,
										String[] policyMechs, String[] iorMechs, IOR ior,
										Credentials[] credentials_list,
										QOP qop, DelegationDirective delegation_directive,
										EstablishTrust estab_trust){

		Vector features_candidates = new Vector();
		StringBuffer errmsg = new StringBuffer();
		boolean no_supported_mechanisms=true;
		int j;

		// There are almost n^3 operations here.

		errmsg.append ("No matching credentials available.\n");
		// The inputs are listed first so the exception message is readable without debug output.
		errmsg.append ("   Policy Mechanisms: ");
		for (int i=0; i < policyMechs.length ; i++)
			errmsg.append (policyMechs[i]+" ");
		errmsg.append ("\n   IOR mechanisms: ");
		for (int i=0; i < iorMechs.length; i++)
			errmsg.append (iorMechs[i]+" ");
		errmsg.append ("\n   Credentials: ");
		for (int i=0; i < credentials_list.length; i++)
			errmsg.append (dalreria.corba.CredUtil.toString(credentials_list[i]));
		errmsg.append ("\n");
		  
		for (int i=0; i<policyMechs.length ; i++) {

			String p_mech = policyMechs[i];
			
			for (int m=0; m < iorMechs.length; m++) {

				String t_mech = iorMechs[m];
				
				// policyMech is same as, or supports iorMech
				if (MechUtil.genericMechSupportsMech (t_mech, p_mech)) {
					
					// Set once any mechanism pair matches, even if every credential is then
					// rejected; it only changes the final message.
					no_supported_mechanisms = false;
					
					for (int c=0; c<credentials_list.length; c++) {
						
						Credentials cred = credentials_list[c];
						errmsg.append ("  Credential: " + cred.mechanism()+":" +
									   dalreria.corba.CredUtil.toString(cred) +
									   "\n");
						
						if (!dalreria.corba.CredUtil.supportsMechanism(cred, p_mech) ||
							!dalreria.corba.CredUtil.supportsMechanism(cred, t_mech)  ) {
							String t = "      does not support mechanism " +
								t_mech + "\n";
							errmsg.append (t);
							continue;
						}
						
						// If the credential supports QOP then it must match
						// the QOP required by the policy object.					
						if (qop != null &&
							!dalreria.corba.CredUtil.supportsQOP(cred,qop)) {
							errmsg.append ("      does not support QOP "+
										   qop.value()+"\n");
							continue;
						}
						
						if (delegation_directive != null &&
							!dalreria.corba.CredUtil.supportsDelegationDirective(cred,
																	delegation_directive)) {
							errmsg.append ("      does not support delegation directive "+
										   delegation_directive.value()+"\n");
							continue;
						}
						
						
						if (estab_trust != null &&
							!dalreria.corba.CredUtil.supportsTrust(cred, estab_trust)) {
							errmsg.append ("     does not support client trust of "+
										   estab_trust.trust_in_client + ", target trust of "+
										   estab_trust.trust_in_target);
							continue;
						}
						
						SECIOP_OCI_TransportFeatures features = new SECIOP_OCI_TransportFeatures();
						int[] tags = MechUtil.getComponentTags (p_mech);
						// Each component tag of the policy mechanism is tried, and the first found
						// in the IOR is used. If none is found, mechanism_component stays unset.
						if (tags != null && tags.length > 0) {
							for (j=0; j<tags.length; j++) {
								// Try each one.
								features.mechanism_component =
									dalreria.corba.IOPUtil.get_seciop_tagged_component(ior, tags[j]);
								if (features.mechanism_component != null)
									break;
							}
						}

						features.invoc_credentials  = cred;
						features.qop                = qop;
						features.estab_trust        = estab_trust;
						features.delegation_directive = delegation_directive;
						features.mechanism          = p_mech;
						features.process_assoc_options();
								
						// If there is a problem then there is no match and to search on
						if (features_are_valid (policys, features, errmsg)){
							return features;
						}
						
						errmsg.append ("    cannot find suitable mechanism in Creds and IOR");
							
					}
					// Try another policy mechanism.
					break;
				}
			}
		}
		if (no_supported_mechanisms) {
			errmsg.append ("  No matching mechanisms.");
		}
		throw new NO_RESOURCES (errmsg.toString(), 1, CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Make sure that the features which are supported "really work".  The
	 * features which are supported by the ORB object are supported by selecting
	 * the security policies.  Once the features have been selected, the
	 * IOR's must match what is required by the ORB and the IOR.  If a match of
	 * some kind cannot be found, then false is returned.
	 */
	static boolean features_are_valid (Policy[] policys,
		 SECIOP_OCI_TransportFeatures feats, StringBuffer errmsg)
	{

		// Check for interop policy mismatch
		dalreria.SecLev2.InteroperabilityPolicy interop_policy =
			  dalreria.corba.PolicyUtil.get_interop_policy (policys);

		// The interoperability policy can accept a mechanism outright, before the IOR component is
		// unmarshalled.
		if (interop_policy != null &&
			interop_policy.ignore_target_requires_supports(feats.mechanism)) {
			return true;
		}
		
		boolean match = true;
		SPKM_1 spkm = dalreria.corba.IOPUtil.unmarshal_SPKM_1_SEC_MECH (feats.mechanism_component);

		// The conditions that will cause this method to fail (return false)
		// is that the target (or the server) does not support
		if (feats.association_options != (feats.association_options & spkm.target_supports))
		{
			match = false ;
			errmsg.append ("     Target does not support selected options 0x"
						  +Integer.toHexString(feats.association_options) +
						  " target supports 0x" +
						  Integer.toHexString(spkm.target_supports));
		}

		// The credentials must offer every bit the target requires. For example, requires 0x03
		// with supported 0x07 passes. If the earlier check also passed, the required bits are ORed
		// into association_options.
		if (spkm.target_requires != 
			(feats.invoc_credentials.invocation_options_supported() & spkm.target_requires)) {
			match = false ;
			errmsg.append ("     Target requires more than selelcted options 0x"+
						  Integer.toHexString(feats.invoc_credentials.invocation_options_supported())+
						  " target requires 0x" + Integer.toHexString(spkm.target_requires));
		}
		else {
		/* If match and the options are supported then upgrade the association
		 * options
		 */
		  if (match)
			feats.association_options = (short)(feats.association_options | spkm.target_requires) ;
		
		}

		if (Debug.debug ("SECIOP")) {
			Debug.println ("SECIOP_PolicyUtil.features are valid = "+match);
			Debug.println (feats);
		}

		return match;
	}

	
	/**
	 * This method takes the IOR and the set of policy objects that have
	 * been gathered.  It collects the invocation credentials from
	 * the policy objects and chooses a set of
	 * compatible features.
	 * This transport feature are then used to set up the transport.
	 */
	public static SECIOP_OCI_TransportFeatures select_features (IOR ior,
																Policy[] policys)
	{
		Credentials[] credentials_list =
			dalreria.corba.PolicyUtil.get_invoc_creds_from_policies(policys);
		String[]      ps_mechs = dalreria.corba.PolicyUtil.get_mechanisms_from_policies
			(SECIOP.get_current(), policys);
		QOP                     qop =
			dalreria.corba.PolicyUtil.get_qop_from_policies(policys);
		DelegationDirective     dir =
			dalreria.corba.PolicyUtil.get_delegation_directive_from_policies(policys);
		EstablishTrust        trust =
			dalreria.corba.PolicyUtil.get_trust_from_policies(policys);
		String       iior_mech[] =
			dalreria.corba.IOPUtil.get_seciop_mechanism_names(ior);

		// The name arrays are overwritten in place with resolved names before matching.
		for (int i=0 ; i<ps_mechs.length ; i++)
			ps_mechs[i] = MechUtil.resolveMechanism (ps_mechs[i]);

		for (int i=0; i<iior_mech.length ; i++)
			iior_mech[i] = MechUtil.resolveMechanism (iior_mech[i]);
		
		// Missing credentials give NO_PERMISSION, unlike NO_RESOURCES, which means nothing
		// matched.
		if (credentials_list == null || credentials_list.length < 1) {
			throw new NO_PERMISSION ("No credentials.");
		}
		
		SECIOP_OCI_TransportFeatures feat = select_from_creds(policys, ps_mechs,
											  iior_mech, ior,
											  credentials_list,
											  qop, dir, trust);
		// This is reached only after a successful selection, because select_from_creds throws
		// otherwise.
		if (Debug.debug) {
			Debug.println ("SECIOP", "PolicyUtil.select_features:");
			Debug.print   ("SECIOP", "  IOR Mechanism Names:");
			for (int i=0; i<iior_mech.length; i++) Debug.print ("SECIOP", iior_mech[i]+" ");
			Debug.println ("SECIOP", "\n");
			Debug.print   ("SECIOP", "  Policy Mechanism Names:");
			for (int i=0; i<ps_mechs.length; i++) Debug.print ("SECIOP", ps_mechs[i]+" ");
			Debug.println ("SECIOP", "\n");
			Debug.println ("SECIOP",   "  Delegation Directive: "+
						   (dir == null ? "*" : dalreria.corba.CredUtil.toString(dir)));
			Debug.println ("SECIOP",   "  QOP : "+
						   (qop == null ? "*" : dalreria.corba.CredUtil.toString(qop)));
			Debug.println ("SECIOP",   "  client_trust : "+
						   (trust == null ? "*" : trust.trust_in_client+""));
			Debug.println ("SECIOP",   "  target_trust : "+
						   (trust == null ? "*" : trust.trust_in_target+""));
			Debug.println ("SECIOP", "  FEATURES SELECTED: ");
			Debug.println ("SECIOP", feat);
		}

		return feat;
	}	

	public static Policy[] add_default_policies (Policy[] policys)
	{
		return dalreria.corba.PolicyUtil.add_default_policies
			(SECIOP.get_current(), policys);
	}

	/**
	 * Only NO_RESOURCES becomes false. NO_PERMISSION for missing credentials still propagates to
	 * the caller.
	 */
	public static boolean supports_features (IOR ior, Policy[] policys,
										SECIOP_OCI_TransportFeatures feat1)
	{
		SECIOP_OCI_TransportFeatures feat2 = null;
		try {
			feat2 = select_features (ior, policys);
			// feat1 is the server,  feat2 is the client
			return feat1.supports (feat2);
		}
		catch (NO_RESOURCES ex) {
			// No matching mechanisms found; the features are not supported.
			if (Debug.debug("SECIOP")) {
				Debug.println ("SECIOP.PolicyUtil.supports_features: NO RESOURCES");
				Debug.println (ex);
			}
			return false;
		}
		
	}
}

/* end of PolicyUtil */
