/*
 * A policy that decides, per string id, whether target requirements are ignored.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Policy;

public interface InteroperabilityPolicy extends Policy
{
    public boolean ignore_target_requires_supports( String id );
}
