// Stand-in for the com.ooc ORB: narrows to the IIOP acceptor information object.
package com.ooc.OCI.IIOP;

public final class AcceptorInfoHelper
{
    /**
     * A plain cast: null for a null argument and for an object that is not an IIOP AcceptorInfo.
     */
    public static AcceptorInfo
    narrow(org.omg.CORBA.Object obj)
    {
        if (obj instanceof AcceptorInfo)
            return (AcceptorInfo)obj;

        return null;
    }
}
