/*
 * Builds the invocation credentials on demand from the SecurityLevel2 Current. The received
 * credentials come first when they permit delegation, followed by each own credential that
 * supports some invocation option. The result is rebuilt on every call to creds(), equality is
 * identity, and copy is unsupported.
 */
package dalreria.sl2;

import java.util.Vector;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityLevel2.InvocationCredentialsPolicy;
import org.omg.SecurityLevel2.ReceivedCredentials;

public class DynRecvOwnCredsPolicy
   extends    LocalObject
   implements InvocationCredentialsPolicy {

  //********************************************************************
  // equals and property methods
  //********************************************************************

  public boolean equals(Object obj) {
    if ( !(obj instanceof InvocationCredentialsPolicy) ) 
      return false;
    if ( ! ( (InvocationCredentialsPolicy) obj == this ) ) 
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

  //********************************************************************
  // Credentials []  InvocationCredentialsPolicy::creds() method
  //********************************************************************

  public Credentials [] creds() {
    Vector                cred_vec = new Vector();
    Credentials           credsArray [];
    Credentials           ownCredsArray [];
    ReceivedCredentials   recvCreds;

    try {
       // A BAD_OPERATION from received_credentials is caught and ignored, so only own credentials
       // are returned in that case. Received credentials with mode SecDelModeNoDelegation are left
       // out.
       recvCreds = current_.received_credentials();
       if ( recvCreds.delegation_mode().value() != org.omg.Security.DelegationMode._SecDelModeNoDelegation )
	  cred_vec.addElement(recvCreds);
    } 
    catch (org.omg.CORBA.BAD_OPERATION e) {}

    // Own credentials whose invocation_options_supported is 0 are skipped; when nothing qualifies,
    // the method returns an empty array rather than null.
    ownCredsArray = current_.own_credentials();
    for (int i = 0; i < ownCredsArray.length; i++) {
      if ( ownCredsArray[i].invocation_options_supported() != 0)
         cred_vec.addElement(ownCredsArray[i]);
    }
    
    // copyInto keeps insertion order, so a delegating received credential, whenever present, sits
    // at index 0.
    credsArray = new Credentials[cred_vec.size() ];
    cred_vec.copyInto( credsArray );
        return credsArray;
  }
  
  //********************************************************************
  // private
  //********************************************************************

  private org.omg.SecurityLevel2.Current current_;

  /**
   * Fails with BAD_PARAM when the ORB has no SecurityCurrent reference or it narrows to null.
   */
  public DynRecvOwnCredsPolicy( org.omg.CORBA.ORB orb ) {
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

  public DynRecvOwnCredsPolicy( org.omg.SecurityLevel2.Current current) {
     current_ = current;
  }
  
}


/* ************************** EOF ********************** */
