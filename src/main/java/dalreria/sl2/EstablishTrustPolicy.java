/*
 * Holds a fixed EstablishTrust value given at construction. Two such policies are equal when both
 * their trust_in_client and trust_in_target flags match, and copy is unsupported.
 */
package dalreria.sl2;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.Security.EstablishTrust;

public class EstablishTrustPolicy
       extends    LocalObject
       implements org.omg.SecurityLevel2.EstablishTrustPolicy {

  public boolean equals(Object obj) {
    if ( !(obj instanceof EstablishTrustPolicy) ) 
      return false;
    if (   ((EstablishTrustPolicy) obj).trust().trust_in_client
         != trust_.trust_in_client )
      return false;
    if (   ((EstablishTrustPolicy) obj).trust().trust_in_target
         != trust_.trust_in_target )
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

  /**
   * Returns the stored struct itself, so a caller's changes to it are seen by this policy.
   */
  public EstablishTrust trust() {
    return trust_;
  }
  
  private EstablishTrust  trust_;
  
  public EstablishTrustPolicy (EstablishTrust  trust) {
    trust_ = trust;
  }
  
}


/* ************************** EOF ********************** */
