/*
 * Holds a fixed, non-empty list of mechanism names for the Current; equality compares the names
 * pairwise.
 */
package dalreria.sl2;

import dalreria.corba.LocalObject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;

/** MechanismPolicy class used by Current class
 */

public class MechanismPolicy
        extends    LocalObject
        implements org.omg.SecurityLevel2.MechanismPolicy {

  public boolean equals(Object obj) {
       if ( !(obj instanceof MechanismPolicy) )
             return false;
     MechanismPolicy m = (MechanismPolicy) obj;
     // Order matters: the same names in a different order make two policies unequal.
     if (m.mechanisms_.length != mechanisms_.length)
            return false;
         for (int i = 0; i < mechanisms_.length; i++)
             if (!m.mechanisms_[i].equals(mechanisms_[i]))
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
  
  public String[] mechanisms() {
       return mechanisms_;
  }
  
  private String[] mechanisms_;

  /**
   * The array is kept by reference and mechanisms() hands back that same array; an empty array
   * raises BAD_PARAM.
   */
  public MechanismPolicy (String [] names) {
     mechanisms_ = names;
     if ( names.length <= 0 )
       throw new BAD_PARAM();
  }
  
}

/* ************************** EOF ********************** */
