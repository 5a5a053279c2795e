/*
 * Runs principal authentication for the Current by handing each request to the credentials vault
 * reached through current_.vault_. authenticate first resolves the mechanism name with MechUtil
 * and, once the vault reports success, registers the new credentials with the Current. Each method
 * lets CORBA system exceptions pass untouched and wraps any other runtime exception in UNKNOWN.
 */
package dalreria.sl2;

import dalreria.corba.LocalObject;
import dalreria.corba.MechUtil;

import org.omg.Security.AuthenticationStatus;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;

public class PrincipalAuthenticator
   extends    LocalObject
   implements org.omg.SecurityLevel2.PrincipalAuthenticator {

     public AuthenticationStatus authenticate(
        int                 method,
        String              mechanism,
        byte                auth_data[],
        byte                privileges[],
        SecAttribute        who [],
        CredentialsHolder   creds,
        OpaqueHolder        continuation_data,
        OpaqueHolder        auth_specific_data
                                      ) {

        AuthenticationStatus acquire_cred_ret;
        String                m_string;

      try {

      // need to obtain credentials

      m_string
          = MechUtil.resolveMechanism(
                mechanism);

      // All holders go straight to the vault, with the resolved mechanism name in place of the
      // caller's.
      acquire_cred_ret
        = current_.vault_.acquire_credentials(
               method, m_string, auth_data,
               privileges, who, creds,
               continuation_data, auth_specific_data 
                                              );
      // Only SecAuthSuccess adds creds.value to the Current; any other status is passed back
      // unchanged and no credentials are added.
      if ( acquire_cred_ret.value() == AuthenticationStatus._SecAuthSuccess
         ) {

         if (dalreria.util.Debug.debug)
            dalreria.util.Debug.println("SL2",
               "PrincipalAuthenticator: Adding Credentials for " +
               m_string + "!");

         current_._A_add_credentials(
            creds.value);
         return AuthenticationStatus.SecAuthSuccess;
      }

      return acquire_cred_ret;
        
      } 
      catch ( org.omg.CORBA.SystemException e ) {
         // SystemException is itself a RuntimeException, so this catch must come first or system
         // exceptions would be rewrapped as UNKNOWN.
         throw e;
      }
     
      catch ( java.lang.RuntimeException e ) {
         // Any other runtime failure becomes UNKNOWN, whose message carries the text of the
         // original exception.
         throw new org.omg.CORBA.UNKNOWN
                 ("Other Exception: " + e.toString());
      }        
     
     }

     public AuthenticationStatus continue_authentication(
        byte               response_data [],
        Credentials        creds,
        OpaqueHolder       continuation_data,
        OpaqueHolder       auth_specific_data
                                ) {

      try {
       
      // Continuation steps go to the vault as given, with no mechanism resolution.
      return
        current_.vault_.continue_acquisition(
          response_data, creds,
          continuation_data, auth_specific_data
                                         );

      }
      catch ( org.omg.CORBA.SystemException e ) {
         throw e;
      }
      catch ( java.lang.RuntimeException e ) {
         throw new org.omg.CORBA.UNKNOWN
                 ("Other Exception: " + e.toString());
      }
     }

     public int [] get_supported_authen_methods(
                String mechanism  ) {

      try {

        return
          current_.vault_.get_supported_authen_methods(mechanism);
      }        
      catch ( org.omg.CORBA.SystemException e ) {
         throw e;
      }
      catch ( java.lang.RuntimeException e ) {
         throw new org.omg.CORBA.UNKNOWN
                 ("Other Exception: " + e.toString());
      }

     }

    /**
     * Package-visible; every method reaches the vault through this reference.
     */
    Current   current_;

    PrincipalAuthenticator( Current current ) {
       current_ = current;
    }
}


/* ************************** EOF ********************** */
