package dalreria.sl2;

import dalreria.corba.CredUtil;
import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.InvocationCredentialsPolicyHelper;
import org.omg.SecurityLevel2.ReceivedCredentials;

/** DynQOPPolicy class used by Current class for
 * returning dynamically computed QOP policy
 */

public class DynQOPPolicy
             extends    LocalObject
             implements org.omg.SecurityLevel2.QOPPolicy {

  /**
   * Equal only to itself, because the QOP is computed on each call.
   */
  public boolean equals(Object obj) {
    if ( !(obj instanceof org.omg.SecurityLevel2.QOPPolicy) )
      return false;
    if ( ! ( (org.omg.SecurityLevel2.QOPPolicy) obj == this ) )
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

  //***************************************************************
  // QOP SecurityLevel2::QOPPolicy::qop() method
  //***************************************************************
    public QOP qop() {

          // Here is the algorithm used to determine the QOP:
          // look at invocation credentials for target
          // take the first creds supporting invocation options
          // whose required options (or else supported options)
          // carry QOP bits, and map those bits to a QOP
          // otherwise use integrity and confidentiality
        QOP qop = QOP.SecQOPIntegrityAndConfidentiality;

        Credentials creds []
                = InvocationCredentialsPolicyHelper.narrow(
               current_.get_policy( org.omg.Security.
                              SecInvocationCredentialsPolicy.value  ) ).
                                                                creds();

        // Both branches apply the same test, so delegation mode does not change the outcome. The
        // first credential with nonzero supported options and any QOP bit (qopmask 7) wins.
        // Required options are checked before supported ones.
        for (int i = 0; i < creds.length; i++) {
           if ( CredUtil.isReceived( creds[i]) &&
          ((ReceivedCredentials) creds[i]).delegation_mode() !=
         org.omg.Security.DelegationMode.SecDelModeNoDelegation ) {
              if ( creds[i].invocation_options_supported() != 0) {
                if ( ( creds[i].invocation_options_required() & qopmask ) != 0 )
                    return getQOP(creds[i].invocation_options_required(), qop);
                  else if ( ( creds[i].invocation_options_supported() & qopmask ) != 0 )
                    return getQOP(creds[i].invocation_options_supported(), qop);
              }
           }
           else {
              if ( creds[i].invocation_options_supported() != 0) {
                if ( ( creds[i].invocation_options_required() & qopmask ) != 0 )
                    return getQOP(creds[i].invocation_options_required(), qop);
                  else if ( ( creds[i].invocation_options_supported() & qopmask ) != 0 )
                    return getQOP(creds[i].invocation_options_supported(), qop);
              }
           }
        }
        // With no credentials, or none carrying QOP bits, the default integrity and
        // confidentiality is returned.
        return qop;
     }

  //***************************************************************
  // Private
  //***************************************************************

  private org.omg.SecurityLevel2.Current current_;
  // no protection, integrity and confidentiality option bits
  private static final int qopmask = 7;

  /**
   * Checks run in order of precedence. For example, 6 or 7 gives integrity and confidentiality, 3
   * gives integrity, 5 gives confidentiality, and 1 gives no protection. With none of the three
   * bits set, qop_default is returned.
   */
  public QOP getQOP(short qop, QOP qop_default) {
     // option bits: 1 = no protection, 2 = integrity, 4 = confidentiality
     if ( 6 == ( qop & 6 ) )
        return QOP.SecQOPIntegrityAndConfidentiality;
     if ( ( qop & 2 ) == 2 )
        return QOP.SecQOPIntegrity;
     if ( ( qop & 4 ) == 4 )
        return QOP.SecQOPConfidentiality;
     // No protection is chosen only when neither the integrity bit nor the confidentiality bit is
     // set.
     if ( ( qop & 1 ) == 1 )
        return QOP.SecQOPNoProtection;
     return qop_default;
  }

  DynQOPPolicy( org.omg.SecurityLevel2.Current current) {
     current_ = current;
  }
}
