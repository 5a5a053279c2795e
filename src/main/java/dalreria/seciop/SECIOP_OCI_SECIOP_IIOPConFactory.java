/*
 * Builds a SECIOP connection factory layered on IIOP: the superclass gets no lower factory, then
 * transport_con_factory_ is set to an IIOP ConFactory for the protocol tag; the short constructor
 * defaults the profile tag.
 */
package dalreria.seciop;

import dalreria.seciop.iiop.ConFactory;

import org.omg.CORBA.ORB;

public class SECIOP_OCI_SECIOP_IIOPConFactory extends SECIOP_OCI_TopLevelConFactory {

	public SECIOP_OCI_SECIOP_IIOPConFactory(ORB orb, int protocol_tag) {
		this(orb, protocol_tag, dalreria.corba.IOPUtil.SECIOP_PROFILE_TAG);
		super.transport_con_factory_  = new ConFactory(protocol_tag);
	}

	public SECIOP_OCI_SECIOP_IIOPConFactory(ORB orb, int protocol_tag, int profile_tag) {
		super(orb, protocol_tag, null, profile_tag);
		super.transport_con_factory_  = new ConFactory(protocol_tag);
	}

}
