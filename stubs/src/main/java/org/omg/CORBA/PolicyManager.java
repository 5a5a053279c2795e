// Stand-in for the com.ooc ORB: its org.omg.CORBA.PolicyManager, a holder of policy overrides.
package org.omg.CORBA;

import org.omg.CORBA.PolicyManagerPackage.InvalidPolicies;

public interface PolicyManager
    extends org.omg.CORBA.Object
{
    Policy get_policy_override(int policy_type);

    Policy[] get_specific_policy_overrides(int[] policy_types);

    Policy[] get_all_policy_overrides();

    void add_policy_overrides(Policy[] policies)
        throws InvalidPolicies;

    void remove_policy_overrides(int[] policy_types);

    void replace_all_policy_overrides(Policy[] policies)
        throws InvalidPolicies;
}
