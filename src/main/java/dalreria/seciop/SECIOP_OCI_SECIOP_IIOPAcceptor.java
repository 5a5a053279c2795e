/*
 * Builds a SECIOP acceptor layered on an IIOP Acceptor for the given host and port; the short
 * constructor defaults the profile tag to SECIOP_PROFILE_TAG.
 */
package dalreria.seciop;

import dalreria.seciop.iiop.Acceptor;

import org.omg.CORBA.ORB;

public class SECIOP_OCI_SECIOP_IIOPAcceptor extends SECIOP_OCI_TopLevelAcceptor {

	public SECIOP_OCI_SECIOP_IIOPAcceptor(ORB orb, int protocol_tag, String host, int port) {
		this(orb, protocol_tag, host, port, dalreria.corba.IOPUtil.SECIOP_PROFILE_TAG );
	}


	public SECIOP_OCI_SECIOP_IIOPAcceptor(ORB orb, int protocol_tag, String host, int port, int profile_tag) {
		super(orb, protocol_tag, new Acceptor(protocol_tag, host, port),	profile_tag);
	}
}
