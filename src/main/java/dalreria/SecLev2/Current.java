/*
 * Extends the standard SecurityLevel2 Current with access to accepting credentials, both as a
 * whole and per object reference. It also manages policy overrides, where an array of policy type
 * numbers selects which overrides to get or remove.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManagerPackage.InvalidPolicies;
import org.omg.CORBA.SetOverrideType;
import org.omg.SecurityLevel2.Credentials;

public interface Current extends org.omg.SecurityLevel2.Current
{
    Credentials[] accepting_credentials();
    void          accepting_credentials(Credentials[] creds);

    Credentials[] get_accepting_credentials( org.omg.CORBA.Object obj );
    void          set_accepting_credentials( org.omg.CORBA.Object obj, Credentials[] creds );
    void          release_accepting_credentials( org.omg.CORBA.Object obj );
    
    /**
     * Throws InvalidPolicies when the given policies are rejected; set_add chooses between
     * replacing the existing overrides and adding to them.
     */
    void          set_overrides( Policy[] policies, SetOverrideType set_add )
        throws InvalidPolicies;
    Policy[]      get_overrides( int[] ts );
    void          remove_overrides( int[] ts );       
}
