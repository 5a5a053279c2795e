// Stand-in for the com.ooc ORB: the ORB's policy manager ("ORBPolicyManager"), a list of overrides.
package com.ooc.CORBA;

import java.util.Vector;

import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;

/**
 * Holds at most one override of each policy type. Every policy type is accepted.
 */
final class PolicyManagerImpl extends LocalObject implements PolicyManager
{
    private final Vector policies_ = new Vector();

    /**
     * The override of the type, or null if there is none.
     */
    public synchronized Policy
    get_policy_override(int policy_type)
    {
        int i = index_of(policy_type);
        return (i < 0) ? null : (Policy)policies_.elementAt(i);
    }

    /**
     * The overrides of the listed types, in the order of the list; types without one are skipped.
     */
    public synchronized Policy[]
    get_specific_policy_overrides(int[] policy_types)
    {
        Vector found = new Vector();
        for (int i = 0; i < policy_types.length; i++)
        {
            int j = index_of(policy_types[i]);
            if (j >= 0)
                found.addElement(policies_.elementAt(j));
        }
        Policy[] result = new Policy[found.size()];
        found.copyInto(result);
        return result;
    }

    public synchronized Policy[]
    get_all_policy_overrides()
    {
        Policy[] result = new Policy[policies_.size()];
        policies_.copyInto(result);
        return result;
    }

    /**
     * Each policy replaces the override of its type, or is added.
     */
    public synchronized void
    add_policy_overrides(Policy[] policies)
    {
        for (int i = 0; i < policies.length; i++)
        {
            int j = index_of(policies[i].policy_type());
            if (j >= 0)
                policies_.setElementAt(policies[i], j);
            else
                policies_.addElement(policies[i]);
        }
    }

    public synchronized void
    remove_policy_overrides(int[] policy_types)
    {
        for (int i = 0; i < policy_types.length; i++)
        {
            int j = index_of(policy_types[i]);
            if (j >= 0)
                policies_.removeElementAt(j);
        }
    }

    public synchronized void
    replace_all_policy_overrides(Policy[] policies)
    {
        policies_.removeAllElements();
        add_policy_overrides(policies);
    }

    private int
    index_of(int policy_type)
    {
        for (int i = 0; i < policies_.size(); i++)
            if (((Policy)policies_.elementAt(i)).policy_type() == policy_type)
                return i;
        return -1;
    }
}
