// Stand-in for the com.ooc ORB: the information object of an IIOP acceptor.
package com.ooc.OCI.IIOP;

public interface AcceptorInfo
    extends com.ooc.OCI.AcceptorInfo
{
    /**
     * The host the acceptor puts into its IIOP profiles.
     */
    String host();

    /**
     * The port the acceptor listens on.
     */
    short port();
}
