/*
 * A CORBA policy that exposes a list of security-level-2 credentials.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Policy;
import org.omg.SecurityLevel2.Credentials;

public interface ConstructionPolicy extends Policy
{
   Credentials[] creds_list();
}
