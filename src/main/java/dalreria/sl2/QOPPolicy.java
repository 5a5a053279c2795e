/*
 * Holds a fixed QOP value given at construction. Two such policies are equal when their QOP values
 * match, and copy is unsupported.
 */
package dalreria.sl2;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.Security.QOP;

/** QOPPolicy class used by Current class
 */

public class QOPPolicy
        extends    LocalObject
        implements org.omg.SecurityLevel2.QOPPolicy {

  public boolean equals(Object obj) {
    
    if ( !(obj instanceof QOPPolicy) )
      return false;
    // Comparison uses the integer value of each QOP, so distinct QOP objects with the same value
    // are equal.
    if ( !(((QOPPolicy) obj).qop_.value() == qop_.value() ) )
       return false;
    return true;
  }

  public int policy_type() {
       return org.omg.Security.SecQOPPolicy.value;
  }
  
  public Policy copy () {
    throw new NO_IMPLEMENT ();
  }

  public void destroy() {}
  
  public QOP qop() {
       return qop_;
  }
  
  private QOP  qop_;
  
  public QOPPolicy (QOP qop) {
     qop_ = qop;
  }
}
