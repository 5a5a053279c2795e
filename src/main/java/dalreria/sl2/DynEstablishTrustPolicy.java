/*
 * Supplies an establish-trust policy whose value is computed on each call rather than stored.
 * trust() reads the invocation credentials policy from the Current given at construction and turns
 * the required association options of the first suitable credential into an EstablishTrust through
 * CredUtil. Equality is object identity and copy is unsupported.
 */
package dalreria.sl2;

import dalreria.corba.CredUtil;
import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.Security.EstablishTrust;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.InvocationCredentialsPolicyHelper;
import org.omg.SecurityLevel2.ReceivedCredentials;

/** DynEstablishTrustPolicy class used by Current class for
 * returning dynamically computed establish trust policy
 */

public class DynEstablishTrustPolicy
             extends    LocalObject
             implements org.omg.SecurityLevel2.EstablishTrustPolicy {

  /**
   * Equal only to this same instance; the instanceof test merely rejects other types before the
   * reference check.
   */
  public boolean equals(Object obj) {
    if ( !(obj instanceof org.omg.SecurityLevel2.EstablishTrustPolicy) )
      return false;
    if ( ! ( (org.omg.SecurityLevel2.EstablishTrustPolicy) obj == this ) )
      return false;

    return true;
  }

    public int policy_type() {
       return org.omg.Security.SecEstablishTrustPolicy.value;
    }

    public Policy copy () {
        throw new NO_IMPLEMENT ();
    }

    public void destroy() {}

  //***************************************************************
  // EstablishTrust SecurityLevel2::EstablishTrustPolicy::trust()
  // method
  //***************************************************************

    public EstablishTrust trust() {

          // Here is the algorithm for determining this:
          // look at invocation credentials for target
          // if creds are received
          // and not SecDelModeNoDelegation
          //     calculate EstablishTrust from required options
          // else
          // if creds are invocation
          //     calculate EstablishTrust from required options
          // else
          //    return EstablishTrust(true,true)

        EstablishTrust trust = new EstablishTrust(true, true);
        // The credentials are fetched anew from Current on every call, so the answer follows what
        // Current holds at that moment.
        Credentials creds []
                      = InvocationCredentialsPolicyHelper.narrow(
                                   current_.get_policy( org.omg.Security.
                                              SecInvocationCredentialsPolicy.
                                               value   ) )
                                                          .creds();

        // The first credential in array order that matches wins; an empty array keeps the default
        // of trust in both client and target.
        for (int i = 0; i < creds.length; i++) {
           // A received credential qualifies here only when it allows delegation; one using
           // SecDelModeNoDelegation falls through to the next test instead.
           if ( CredUtil.isReceived( creds[i] ) &&
          ((ReceivedCredentials) creds[i]).delegation_mode() !=
     org.omg.Security.DelegationMode.SecDelModeNoDelegation ) {
              trust =
CredUtil.associationOptionsToEstablishTrust(
            creds[i].invocation_options_required() );
              break;
           }
           else if ( creds[i].invocation_options_supported() != 0) {
                 // Any other credential qualifies only if it supports some invocation option; a
                 // value of 0 means skip it and keep scanning.
                 trust
= CredUtil.associationOptionsToEstablishTrust(
          creds[i].invocation_options_required() );
              break;
           }
        }
        return trust;
     }

  //***************************************************************
  // Private
  //***************************************************************

  private Current current_;

  DynEstablishTrustPolicy( Current current) {
     current_ = current;
  }
}
