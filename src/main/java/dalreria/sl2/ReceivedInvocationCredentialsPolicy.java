package dalreria.sl2;

import dalreria.corba.LocalObject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityLevel2.InvocationCredentialsPolicy;

/**
 The policy set by the target to indicate which credentials were
 received on invocation.
 
*/

public class ReceivedInvocationCredentialsPolicy
 extends LocalObject
 implements InvocationCredentialsPolicy
{
 public boolean equals(Object obj)
  {
   if (obj instanceof InvocationCredentialsPolicy)
    { InvocationCredentialsPolicy param = (InvocationCredentialsPolicy)obj;
      dalreria.util.Debug.println("What to do here???");
      dalreria.util.Debug.breakpoint();
      return java.util.Arrays.equals(param.creds(), creds());
    }
   else return false;
  }
 public int policy_type() { return org.omg.Security.SecInvocationCredentialsPolicy.value; }
 public org.omg.CORBA.Policy copy() { throw new NO_IMPLEMENT(); }
 public void destroy() { }

 /**
  * Reads the SecurityCurrent on every call, so the result reflects the credentials received on the
  * invocation in progress, not those at construction. The array always has exactly one element.
  */
 public Credentials[] creds() 
  {
   Credentials[] result = new Credentials[1];
   result[0] = current_.received_credentials();
   return result;
  }
/** 
 * Fails with BAD_PARAM if the ORB has no SecurityCurrent.
 * @param orb the ORB to take the SecurityCurrent from
 */
 public ReceivedInvocationCredentialsPolicy(org.omg.CORBA.ORB orb) 
  {
   // A missing reference and a null narrow result both end in the same BAD_PARAM below.
   try { current_ = CurrentHelper.narrow(orb.resolve_initial_references("SecurityCurrent")); }
   catch (org.omg.CORBA.ORBPackage.InvalidName ex) { current_ = null; }
   if (current_ == null) throw new BAD_PARAM("No SecurityCurrent on ORB");
  }
 private org.omg.SecurityLevel2.Current current_;
}
