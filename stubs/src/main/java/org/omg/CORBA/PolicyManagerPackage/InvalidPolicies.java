// Stand-in for the com.ooc ORB: raised when policies cannot be set on a PolicyManager.
package org.omg.CORBA.PolicyManagerPackage;

public final class InvalidPolicies extends org.omg.CORBA.UserException
{
    /**
     * The positions of the rejected policies in the list that was passed.
     */
    public short[] indices;

    public
    InvalidPolicies()
    {
        indices = new short[0];
    }

    public
    InvalidPolicies(short[] indices)
    {
        this.indices = indices;
    }
}
