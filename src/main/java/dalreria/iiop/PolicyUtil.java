/*
 * Chooses the transport security features for an outgoing IIOP invocation. `select_features` reads
 * credentials, mechanisms, QOP, delegation and trust from the policy list and resolves the
 * mechanism names. It passes them to `select_from_creds`, which returns the first usable
 * credential and mechanism pair or throws `NO_RESOURCES` describing what was tried.
 * `supports_features` runs the same selection to test an existing feature set, turning a failed
 * match into false.
 */
package dalreria.iiop;

import java.util.Vector;

import dalreria.corba.CredUtil;
import dalreria.corba.MechUtil;
import dalreria.util.Debug;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.QOP;

public class PolicyUtil extends dalreria.corba.PolicyUtil {
  
static public IIOP_TransportFeatures select_from_creds
  (Policy policies[], String[] my_mechs, String[] other_mechs,
   IOR ior, org.omg.SecurityLevel2.Credentials[] creds, QOP qop,
   DelegationDirective del_dir, EstablishTrust trust) {

  Vector good_mechs = new Vector ();
  StringBuffer err = new StringBuffer ();

  // Accumulates both mechanism lists and each credential tried; it is passed to
  // `features_are_valid` and becomes the `NO_RESOURCES` text.
  err.append ("No matching credentials available.\n");

  err.append ("   Policy Mechanisms: ");
  for (int i=0; i < my_mechs.length; i++) {
    err.append (my_mechs[i]+" ");
  }
  err.append ("\n");
  
  err.append ("   IOR mechanisms: ");
  for (int i=0; i < other_mechs.length; i++) {
    err.append (other_mechs[i]+" ");
  }
  err.append ("\n");

  // Check to see if the ior does not support any security ...
  // If this is the case, then the IOR security will be null and we
  // have to use IIOP as the security mechanism.

  boolean mechanisms_not_supported = true;
  
  // Reassigns only the local parameter, so the caller's array is unchanged; an empty IOR list is
  // matched as if the IOR offered only "IIOP".
  if (other_mechs.length == 0) {
    other_mechs = new String[1];
    other_mechs[0] = "IIOP";
  }
  
  // Policy mechanisms are tried in listed order: for `my_mechs` {A, B}, a workable pair for A is
  // returned before B is looked at.
  for (int mi=0; mi < my_mechs.length; mi++) {
    String my_mech = my_mechs[mi];
    
    for (int oi=0; oi < other_mechs.length; oi++) {
      String other_mech = other_mechs[oi];
      
      if (MechUtil.genericMechSupportsMech (other_mech, my_mech)) {
	// OK we can use this mechanism ...

	mechanisms_not_supported = false;
	
	for (int ci=0; ci < creds.length; ci++) {
	  
	  org.omg.SecurityLevel2.Credentials cred = creds[ci];
	  
	  err.append ("  Credential: " + cred.mechanism ());
	  
	  // A credential must cover both the policy mechanism and the IOR mechanism; otherwise it is
	  // only logged in `err`.
	  if (CredUtil.supportsMechanism (cred, my_mech) &&
	      CredUtil.supportsMechanism (cred, other_mech)) {

	    // make sure the credential supports the mechanism ...
	    
	    IIOP_TransportFeatures feats = new IIOP_TransportFeatures ();

	    // Now we need to resolve the remote site security components
	    
	    int[] tags = MechUtil.getComponentTags (my_mech);
	    if (tags != null && tags.length > 0) {
	      // The first of the mechanism's tags present in the IOR wins; if none is present,
	      // `mechanism_component` stays null and the features are still used.
	      for (int j=0; j < tags.length; j++) {
		// try and get a component of the specified type ...
		feats.mechanism_component =
		  IOPUtil.get_iiop_tagged_component (ior, tags[j]);
		if (feats.mechanism_component != null) break;
	      }
	    }

	    // Credentials must be this package's `Credentials` class, or the cast throws
	    // `ClassCastException`.
	    feats.invoc_credentials = (Credentials) cred;
	    feats.qop = qop;
	    feats.estab_trust = trust;
	    feats.delegation_directive = del_dir;

	    feats.mechanism = my_mech;
	    
	    feats.process_assoc_options ();
	    
	    // `features_are_valid` accepts every set, so the first credential supporting both
	    // mechanisms is returned.
	    if (features_are_valid (policies, feats, err)) {
	      return feats;
	    }
	    
	    err.append ("    cannot find suitable security component in IOR");
	    err.append ("      does not support mechanism "+other_mech + "\n");
	    
	  } // if CredUtil.supportsMechanims

	} // for each creds
	// Once the credentials have been tried for the first matching IOR mechanism, the remaining IOR
	// mechanisms are skipped and the next policy mechanism is tried.
	break;
      }
      
    } // for each other_mech
    
  } // for each my_mech
  
  if (mechanisms_not_supported) err.append ("  No matching mechanisms.");
  // `COMPLETED_NO`, since selection happens before any request is sent.
  throw new NO_RESOURCES (err.toString(), 1, CompletionStatus.COMPLETED_NO);
}

static void features_set_security_name (IIOP_TransportFeatures feats) {
  feats.target_security_name = new byte[0];
}

static boolean features_are_valid (Policy policies[],
				   IIOP_TransportFeatures feats,
				   StringBuffer err) {

  // No policy checks are done; every feature set is accepted.

  return true;
}
  
static public IIOP_TransportFeatures select_features (IOR ior,
						      Policy policies[]) {

  org.omg.SecurityLevel2.Credentials[] creds =
    get_invoc_creds_from_policies (policies);

  String[] my_mechanisms =
    get_mechanisms_from_policies (IIOP.get_current (), policies);

  QOP qop = get_qop_from_policies (policies);

  DelegationDirective del_dir =
    get_delegation_directive_from_policies (policies);

  EstablishTrust estab_trust = get_trust_from_policies (policies);

  // Starts empty, so the resolve loop below does nothing and `select_from_creds` matches against
  // "IIOP".
  String[] other_mechanisms = new String[0];

  for (int i=0; i < my_mechanisms.length; i++)  {
    // Writes back into the array taken from the policies, so `select_from_creds` and the debug
    // output see resolved names.
    my_mechanisms[i] = MechUtil.resolveMechanism (my_mechanisms[i]);
  }

  for (int i=0; i < other_mechanisms.length; i++) {
    other_mechanisms[i] = MechUtil.resolveMechanism (other_mechanisms[i]);
  }
  
  // Checked before selection, so a missing credential list fails with `NO_PERMISSION` rather than
  // the `NO_RESOURCES` of a failed match.
  if (creds == null || creds.length < 1) {
    throw new NO_PERMISSION ("No credentials.");
  }

  IIOP_TransportFeatures feats = select_from_creds
    (policies, my_mechanisms, other_mechanisms, ior, creds, qop, del_dir, estab_trust);

  if (Debug.debug) {
    Debug.println ("IIOP", "PolicyUtil.select_features:");

    Debug.print ("IIOP", "  IOR Mechanism Names:");
    for (int i=0; i < other_mechanisms.length; i++) {
      Debug.print ("IIOP", other_mechanisms [i] + " ");
    }
    Debug.println ("IIOP", "\n");

    Debug.print ("IIOP", "  Policy Mechanism Names:");
    for (int i=0; i < my_mechanisms.length; i++) {
      Debug.print ("IIOP", my_mechanisms [i] + " ");
    }
    Debug.println ("IIOP", "\n");

    Debug.println ("IIOP", "  Delegation Directive: " + ((del_dir == null)
      ? "*"
      : CredUtil.toString (del_dir)));

    Debug.println ("IIOP", "  QOP : " + ((qop == null)? "*" : CredUtil.toString (qop)));
    Debug.println ("IIOP", "  client_trust : " + ((estab_trust == null)?
      "*" : String.valueOf (estab_trust.trust_in_client)));
    Debug.println ("IIOP", "  target_trust : " + ((estab_trust == null)?
      "*" : String.valueOf (estab_trust.trust_in_target)));
    
  
    Debug.println ("IIOP", "  FEATURES SELECTED: ");
    Debug.println ("IIOP", feats);
  }

  return feats;
}

static public boolean supports_features (IOR ior, Policy[] policies,
					 IIOP_TransportFeatures feats) {
  // Only `NO_RESOURCES` becomes false; `NO_PERMISSION` from `select_features` still reaches the
  // caller.
  try {
    IIOP_TransportFeatures ft = select_features (ior, policies);
    return feats.supports (ft);
  } catch (NO_RESOURCES ex) {
    return false;
  }
}

};
