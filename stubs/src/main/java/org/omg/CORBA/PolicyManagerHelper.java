// Stand-in for the com.ooc ORB: narrows to org.omg.CORBA.PolicyManager.
package org.omg.CORBA;

public final class PolicyManagerHelper
{
    /**
     * A plain cast: null for a null argument and for an object that is not a PolicyManager.
     */
    public static PolicyManager
    narrow(org.omg.CORBA.Object obj)
    {
        if (obj instanceof PolicyManager)
            return (PolicyManager)obj;

        return null;
    }
}
