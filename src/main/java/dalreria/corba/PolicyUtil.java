/*
 * Static helpers that find CORBA security policies in a Policy array by numeric type, narrow them
 * to their SecurityLevel2 interfaces and read their values. They also test whether a given
 * directive, credential, mechanism or option set satisfies one policy. Lookups scan in array order
 * and take the first match, so a later duplicate of a type is ignored. add_default_policies fills
 * gaps in a client's list from a Current. get_mechanisms_from_policies falls back from a mechanism
 * policy to the mechanisms of credentials. No state is kept between calls.
 */
package dalreria.corba;

import java.util.Vector;

import dalreria.SecLev2.InteroperabilityPolicyHelper;
import dalreria.util.List;
import dalreria.util.ListS;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.Policy;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.Current;
import org.omg.SecurityLevel2.DelegationDirectivePolicy;
import org.omg.SecurityLevel2.DelegationDirectivePolicyHelper;
import org.omg.SecurityLevel2.EstablishTrustPolicy;
import org.omg.SecurityLevel2.EstablishTrustPolicyHelper;
import org.omg.SecurityLevel2.InvocationCredentialsPolicy;
import org.omg.SecurityLevel2.InvocationCredentialsPolicyHelper;
import org.omg.SecurityLevel2.MechanismPolicy;
import org.omg.SecurityLevel2.MechanismPolicyHelper;
import org.omg.SecurityLevel2.QOPPolicy;
import org.omg.SecurityLevel2.QOPPolicyHelper;

// Policy types used below: 12 = mechanism, 13 = invocation credentials,
// 15 = QOP, 38 = delegation directive, 39 = establish trust, 1002 = interop.
public class PolicyUtil {
  /**
   * Returns the first policy whose type equals type, or null when none matches or the array is
   * empty; a null array throws NullPointerException.
   */
  final public static Policy get_policy(Policy[] policies, int type) {
    for (int i = 0;i < policies.length;i ++)
      if (policies[i].policy_type() == type)
	return policies[i];

    return null;
  }

  final public static dalreria.SecLev2.InteroperabilityPolicy
  get_interop_policy(Policy[] policies) {
    Policy p;
    p = get_policy(policies, 1002);
    if (p != null) {
      return InteroperabilityPolicyHelper.narrow(p);
    } else {
      return null;
    }
  }

  /**
   * Returns the EstablishTrust of the first type-39 policy, or null when the array holds none.
   */
  public static EstablishTrust get_trust_from_policies(Policy[] policies) {
    for (int i=0;i<policies.length;i++) {
      if (policies[i].policy_type() == 39)
	return EstablishTrustPolicyHelper.narrow(policies[i]).trust();
    }
    return null;
  }

  /**
   * Unlike get_trust_from_policies, this method and the next treat a missing trust policy as an
   * error and throw InternalError rather than return a default.
   */
  public static boolean get_client_trust_from_policies (Policy[] policies) {
    for (int i = 0; i < policies.length; i ++) {
      if (policies[i].policy_type() ==
	  39) {
	return
	  EstablishTrustPolicyHelper.narrow(policies[i]).trust().trust_in_client;
      }
    }
    throw new InternalError();
  }

  public static boolean get_target_trust_from_policies (Policy[] policies) {
    for (int i = 0; i < policies.length; i ++) {
      if (policies[i].policy_type() ==
	  39) {
	return
	  EstablishTrustPolicyHelper.narrow(policies[i]).trust().trust_in_target;
      }
    }
    throw new InternalError();
  }

  public static DelegationDirective get_delegation_directive_from_policies(Policy[] policies) {
    for (int i = 0; i < policies.length; i ++) {
      if (policies[i].policy_type() ==
	  38)
	return
	  DelegationDirectivePolicyHelper.narrow(policies[i]).delegation_directive();
    }
    return null;
  }

  public static QOP get_qop_from_policies(Policy[] policies) {
    for (int i = 0; i < policies.length; i ++) {
      if (policies[i].policy_type() == 15)
	return QOPPolicyHelper.narrow(policies[i]).qop();
    }
    return null;
  }

  /**
   * Returns the credential array of the first type-13 policy, or null when there is none; the
   * mechanism fallback below relies on that null.
   */
  public static Credentials[] get_invoc_creds_from_policies(Policy[] policies) {
    for (int i = 0; i < policies.length; i ++) {
      if (policies[i].policy_type() == 
	  13)
	return
	  InvocationCredentialsPolicyHelper.narrow(policies[i]).creds();
    }
    return null;
  }

  public static String[] get_mechanisms_from_policies(Policy[] policies) {
    for (int i = 0; i < policies.length; i ++) {
      if (policies[i].policy_type() == 
	  12)
	return
	  MechanismPolicyHelper.narrow(policies[i]).mechanisms();
    }
    return null;
  }

  
  /**
   * Resolves mechanisms in three steps: an explicit mechanism policy wins; otherwise the
   * mechanisms of the invocation credentials policy's credentials are used; otherwise those of
   * current's own credentials. current is only consulted in that last case. Example: two
   * credentials both using mechanism M give a two-element list, and the array is then sized from
   * whatever nub returns.
   */
  public static String[] get_mechanisms_from_policies(Current current, 
						      Policy[] policies) {
    String[] mechs;

    if ((mechs = get_mechanisms_from_policies(policies)) == null) {
      Credentials[] creds;
      creds = get_invoc_creds_from_policies(policies);
      if (creds == null)
	creds = current.own_credentials();
      List l = ListS.list();
      for (int i = 0; i < creds.length; i++)
	l = ListS.cons(creds[i].mechanism(), l);
      l = l.nub();
      mechs = new String[l.length()];
      l.fillArray(mechs);
    }

    return mechs;
  }

  /**
   * Returns true only when the requested directive has the same enum value as the policy's; a null
   * narrow result throws InternalError.
   */
  public static boolean 
  supports_deldir_policy(Policy policy, DelegationDirective dirv) {
    DelegationDirectivePolicy dirp;
    dirp = DelegationDirectivePolicyHelper.narrow(policy);
    if (dirp == null)
      throw new InternalError();
    if (dirv.value() != dirp.delegation_directive().value())
      return false;

    return true;
  }

  /**
   * Requires a non-empty credential list in the policy, otherwise InternalError; membership is
   * then decided by CredUtil.credsInList.
   */
  public static boolean 
  supports_invoc_creds_policy(Policy policy, Credentials credv)  {
    InvocationCredentialsPolicy credp;
    credp = InvocationCredentialsPolicyHelper.narrow(policy);
    if (credp == null)
      throw new InternalError();
    Credentials[] creds = credp.creds();
    if (creds == null || creds.length < 1)
      throw new InternalError();

    return CredUtil.credsInList(credv, credp.creds());
  }
	
  /**
   * Linear scan with String.equals, so matching is exact and case-sensitive; an empty mechanism
   * list gives false.
   */
  public static boolean supports_mech_policy(Policy policy, String mech)  {
    MechanismPolicy mechp;
    mechp = MechanismPolicyHelper.narrow(policy);
    if (mechp == null)
      throw new InternalError();

    for (int i = 0; i<mechp.mechanisms().length; i++)
      if (mechp.mechanisms()[i].equals(mech))
	return true;

    return false;
  }

  /**
   * True when at least one bit of v is set in options; e.g. options 6 and v 1 give 6 & 1 = 0, so
   * false.
   */
  private static boolean anyopts(short options, int v) {
    if ((options &v) == 0)
      return false;
    return true;
  }
  
  /**
   * True when every bit of v is set in options; e.g. options 2 and v 6 give 2, not 6, so false.
   */
  private static boolean allopts(short options, int v) {
    if ((options &v) != v)
      return false;
    return true;
  }

  // Option bits: 1 = no protection, 2 = integrity, 4 = confidentiality.
  public static boolean supports_qop_policy(Policy policy, short options) {
    // Each QOP value accepts exactly one combination of option bits and rejects any extra bit: 0
    // needs only bit 1, 1 only bit 2, 2 only bit 4, and 3 needs bits 2 and 4 without 1. Example:
    // options 6 passes value 3 (all of 6 set, bit 1 clear) but fails value 1, since bit 4 is also
    // set. Any other QOP value raises INTERNAL with the BadEnumValue minor code.
    QOPPolicy qopp;
    qopp = QOPPolicyHelper.narrow(policy);
    if (qopp == null)
      throw new InternalError();

    if (qopp.qop().value() == 0) {
      if (allopts(options, 1) &&
	  !anyopts(options, 2 | 4))
	return true;
      return false;
    } else if (qopp.qop().value() == 1) {
      if (allopts(options, 2) &&
	  !anyopts(options, 1 | 4))
	return true;
      return false;
    } else if (qopp.qop().value() == 2) {
      if (allopts(options, 4) &&
	  !anyopts(options, 1 | 2))
	return true;
      return false;
    } else if (qopp.qop().value() == 3) {
      if (allopts(options, 2 | 4) &&
	  !anyopts(options, 1))
	return true;
      return false;
    } else
      throw new INTERNAL("Bad QOP value.",MinorInternal.BadEnumValue.value(),CompletionStatus.COMPLETED_NO);
  }

  /**
   * Only the trust kinds the policy asks for are checked, and each needs its bit in options.
   * Example: a policy wanting client trust gives false with options 0x20 and true with 0x60; a
   * policy wanting neither gives true for any options.
   */
  public static boolean
  supports_establish_trust_policy(Policy policy, short options) {
    EstablishTrustPolicy trust;
    trust = EstablishTrustPolicyHelper.narrow(policy);
    if (trust == null)
      throw new InternalError();

    boolean b = true;
    // 0x40 = trust in client, 0x20 = trust in target
    boolean in_client_trust = (options & 0x40) != 0;
    boolean in_target_trust = (options & 0x20) != 0;

    if (trust.trust().trust_in_client)
      b = b && in_client_trust;
    if (trust.trust().trust_in_target)
      b = b && in_target_trust;
    
    return b;
  }

  /* Create default policies for a client.  If no default policy exists in
   * policies[], then create it using the "current" PolicyCurrent object.
   */
  public static Policy[] add_default_policies(Current current, Policy[] policies) {
    // Every input policy is copied through in its original order, known type or not, and
    // duplicates are kept; the flags only record which of the six known types are present.
    Vector r = new Vector();
    boolean have_qop = false;
    boolean have_mech = false;
    boolean have_invoc_creds = false;
    boolean have_delegation_directive = false;
    boolean have_trust = false;
    boolean have_interop = false;

    for(int i = 0; i < policies.length; i++){
      if (policies[i].policy_type() == 15) {
	have_qop = true;
	r.addElement(policies[i]);
      } else if (policies[i].policy_type() == 
		 12) {
	have_mech = true;
	r.addElement(policies[i]);
      } else if (policies[i].policy_type() == 
		 13) {
	have_invoc_creds = true;
	r.addElement(policies[i]);
      } else if (policies[i].policy_type() == 
		 38) {
	have_delegation_directive = true;
	r.addElement(policies[i]);
      } else if (policies[i].policy_type() == 
		 39){
	have_trust = true;
	r.addElement(policies[i]);
      } else if (policies[i].policy_type() == 
		 1002){
	have_interop = true;
	r.addElement(policies[i]);
      } else {
	r.addElement(policies[i]);
      }	
    } // end for

    // Missing types are requested from current in a fixed order and appended after the input;
    // INV_POLICY is swallowed, so a type current cannot supply is simply left out.
    if (!have_qop) {
      try {
	r.addElement(current.get_policy(15));
      } catch (org.omg.CORBA.INV_POLICY p) {}
    }
      
    if (!have_mech) {
      try {
	r.addElement(current.get_policy(12));
      } catch (org.omg.CORBA.INV_POLICY p){}
    }
      
    if(!have_invoc_creds){
      try {
	r.addElement(current.get_policy(13));
      } catch (org.omg.CORBA.INV_POLICY p){ }
    }
    if(!have_delegation_directive){
      try {
	r.addElement(current.get_policy(38));
      } catch (org.omg.CORBA.INV_POLICY p){}
    }
      
    if(!have_trust){
      try {
	r.addElement(current.get_policy(39));
      } catch (org.omg.CORBA.INV_POLICY p){}
    }

    if(!have_interop) {
      try {
	r.addElement(current.get_policy(1002));
      } catch (org.omg.CORBA.INV_POLICY p) {}
    }

    // The result is a new array whose length is the input length plus the number of defaults
    // current supplied.
    Policy[] ret = new Policy[r.size()];
    r.copyInto(ret);
    return ret;
  }

  /**
   * Prints to standard output; mechanism policies print one pair of lines per mechanism name,
   * while other policies print their index and toString.
   */
  public static void
  dump_policies(Policy[] policies) {
    System.out.println("policies: length = " + policies.length);
    for (int i = 0; i < policies.length; ++i) {
      switch (policies[i].policy_type()) {
      case 12:
	dump_mechanism_policy((MechanismPolicy)policies[i]); break;
      default:
	System.out.print("policies [" + i + "]:");
	System.out.println("\t" + policies[i]);
	break;
      } // switch
    }
  }

  public static void
  dump_mechanism_policy(MechanismPolicy mech_policy) {
    for (int j = 0; j < mech_policy.mechanisms().length; j++) {
      System.out.println("MechanismPolicy.mechanism[" + j + "]: ");
      System.out.println(mech_policy.mechanisms()[j]);
    } // for
  }
}
