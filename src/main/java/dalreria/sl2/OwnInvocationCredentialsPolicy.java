/*
 * Exposes the own credentials of the SecurityLevel2 Current as an invocation credentials policy,
 * reading them afresh on each call rather than keeping them. The Current comes either from the
 * caller or from the ORB's SecurityCurrent reference.
 */
package dalreria.sl2;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityLevel2.InvocationCredentialsPolicy;

/** OwnInvocationCredentialsPolicy implementation
 */

public class OwnInvocationCredentialsPolicy
        extends    LocalObject
        implements InvocationCredentialsPolicy {

  public boolean equals(Object obj) {
    if ( !(obj instanceof InvocationCredentialsPolicy) ) 
      return false;
    // Any invocation credentials policy whose creds() match the current own credentials element by
    // element and in order counts as equal. That outcome can therefore change whenever the own
    // credentials change.
    if ( !( java.util.Arrays.equals( ((InvocationCredentialsPolicy) obj).creds(), current_.own_credentials() ) ) )
       return false;
    return true;
  }
  
  public int policy_type() {
       return org.omg.Security.SecInvocationCredentialsPolicy.value;
  }
    
  public Policy copy () {
    throw new NO_IMPLEMENT ();
  }

  public void destroy() {}

  public Credentials [] creds() {
     return current_.own_credentials();
  }
  
  private org.omg.SecurityLevel2.Current current_;

  /**
   * A failed lookup or a null narrow surfaces as BAD_PARAM.
   */
  public OwnInvocationCredentialsPolicy( org.omg.CORBA.ORB orb ) {
    org.omg.CORBA.Object o;

    try {
       o = orb.resolve_initial_references("SecurityCurrent");
       current_ = CurrentHelper.narrow(o);
    }
    catch (org.omg.CORBA.ORBPackage.InvalidName e) {
       current_ = null;
    }
    if ( current_ == null )
        throw new org.omg.CORBA.BAD_PARAM
           ("No SecurityCurrent on ORB");
  }

  public OwnInvocationCredentialsPolicy( org.omg.SecurityLevel2.Current current) {
     current_ = current;
  }
  
}


/* ************************** EOF ********************** */
