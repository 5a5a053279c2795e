/*
 * Policy object that carries a fixed, non-empty array of credentials given at construction; creds
 * returns that stored array itself, and equals matches any InvocationCredentialsPolicy whose creds
 * are element-wise equal.
 */
package dalreria.sl2;

import dalreria.corba.LocalObject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.InvocationCredentialsPolicy;

/**
 The policy set by the client to indicate which credentials to use for
 invocations made on the bound object.
 
*/

public class UseInvocationCredentialsPolicy 
 extends LocalObject
 implements InvocationCredentialsPolicy
{
 public boolean equals(Object obj)
  {
   if (obj instanceof InvocationCredentialsPolicy)
    return java.util.Arrays.equals(((InvocationCredentialsPolicy)obj).creds(), creds());
   else return false;
  }
 public int policy_type() { return org.omg.Security.SecInvocationCredentialsPolicy.value; }
 public org.omg.CORBA.Policy copy() { throw new NO_IMPLEMENT(); }
 public void destroy() { }

 public Credentials[] creds() { return credentials_; }

 public UseInvocationCredentialsPolicy(Credentials[] credentials)
  {
   credentials_ = credentials;
   // A null or zero-length array is rejected with BAD_PARAM, so a constructed instance always
   // holds at least one credential.
   if (credentials == null || credentials.length < 1)
    throw new BAD_PARAM("Must have at least one credential");
  }
 private Credentials[] credentials_;
}
