/*
 * Computes the list of security mechanism names from the invocation credentials of the
 * SecurityLevel2 Current on each call to mechanisms(). The Current is either passed in directly or
 * looked up on the ORB as SecurityCurrent, and a failed lookup becomes BAD_PARAM.
 */
package dalreria.sl2;

import dalreria.corba.LocalObject;
import dalreria.util.ListS;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityLevel2.InvocationCredentialsPolicyHelper;

/** MechanismPolicy class used by Current class for
 * returning dynamically computed mechanism policy
 */

public class DynMechanismsPolicy
             extends    LocalObject
             implements org.omg.SecurityLevel2.MechanismPolicy {

  public boolean equals(Object obj) {
    if ( !(obj instanceof org.omg.SecurityLevel2.MechanismPolicy) )
      return false;
    if ( ! ( (org.omg.SecurityLevel2.MechanismPolicy) obj == this ) )
      return false;

    return true;
  }

    public int policy_type() {
       return org.omg.Security.SecMechanismsPolicy.value;
    }

    public Policy copy () {
        throw new NO_IMPLEMENT ();
    }

    public void destroy() {}

  //***************************************************************
  // String [] SecurityLevel2::MechanismPolicy::mechanisms() method
  //***************************************************************

     public String [] mechanisms() {
        dalreria.util.List list;

        Credentials creds []
           = InvocationCredentialsPolicyHelper.narrow(
             current_.get_policy( org.omg.Security.
                              SecInvocationCredentialsPolicy.value    ) )
                                                               .creds();
        boolean iiopPresent = false;
        list = ListS.list();
        // Only credentials supporting some invocation option contribute. Every mechanism whose
        // name starts with IIOP is collapsed into the single entry IIOP, which is added once after
        // the loop however many such credentials exist.
        for (int i = 0; i < creds.length; i++) {
           if ( creds[i].invocation_options_supported() != 0) {
              if ( creds[i].mechanism().startsWith("IIOP") )
                 iiopPresent = true;
              else
                 list = ListS.cons(creds[i].mechanism(), list);
           }
        }
        // nub is applied before IIOP is added, and the whole list is then reversed before being
        // copied into an array sized from its length. When no credential qualifies, the result is
        // an empty array.
        list = list.nub();
        if ( iiopPresent == true ) {
           list = ListS.cons("IIOP", list);
        }
        list = ListS.reverse(list);
        String s[] = new String[list.length()];
        list.fillArray( s );
        return s;
     }

  //***************************************************************
  // Constructor
  //***************************************************************

  private org.omg.SecurityLevel2.Current current_;

  public DynMechanismsPolicy( org.omg.CORBA.ORB orb ) {
    org.omg.CORBA.Object o;

    try {
       // An InvalidName from the lookup and a reference that narrows to null both end in
       // BAD_PARAM, so a constructed instance holds a Current.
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

  /**
   * Stores the given Current without a null check.
   */
  public DynMechanismsPolicy( org.omg.SecurityLevel2.Current current) {
     current_ = current;
  }
}
