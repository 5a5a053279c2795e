/*
 * Decides whether an IOR can be reached over SECIOP and hands out connectors for it, reusing
 * per-connection factories where it can. consider_with_policies accepts an IOR only when it
 * advertises SECIOP and the vault supports at least one mechanism drawn from the merged policies.
 * create_with_policies first asks the shared registry for an existing factory. Otherwise it opens
 * a carrier connection through the wrapped transport factory, wraps the connected transport in a
 * SECIOP_OCI_ConFactory, registers that, and lets it build the connector. The constructor builds
 * the registry and info object once, and every call shares them.
 */
package dalreria.seciop;

import com.ooc.OCI.ConFactory;
import com.ooc.OCI.ConFactoryInfo;
import com.ooc.OCI.Connector;
import com.ooc.OCI.IIOP.impl.Util;
import com.ooc.OCI.Transport;

import dalreria.corba.IOPUtil;
import dalreria.corba.LocalObject;
import dalreria.corba.PolicyUtil;
import dalreria.seciop.iiop.ConnectorInfo;
import dalreria.util.Debug;
import dalreria.util.ListS;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedProfile;

public class SECIOP_OCI_TopLevelConFactory
    extends
	LocalObject
    implements
	ConFactory {


    public int tag() {return protocol_tag_;};
	

    public Connector create(IOR ior){

	if (Debug.debug) {Debug.println("SECIOP", "SECIOP_OCI_TopLevelConFactory: create");}
				
	// An empty array still goes through default-policy merging, so both entry points choose a
	// connector the same way.
	return create_with_policies(ior, new Policy[0]);
    }

    public Connector create_with_policies(IOR ior, Policy[] policies) {

	if (Debug.debug){
	    Debug.println("SECIOP", 
			  "SECIOP_OCI_TopLevelConFactory: create_with_policies");
	}

		// Place default policies in the policy list.
	policies = PolicyUtil.add_default_policies(SECIOP.get_current(), policies);

		// Check to see if we already have a ConFactory that can handle
		// this IOR.

	ConFactory factory = factory_registry_.get_factory_with_policies(ior, policies);

	if (factory != null) {
	    return factory.create_with_policies(ior, policies);
	}

	if (Debug.debug) {IOPUtil.dump(Debug.out(), ior);}

		// Have to create from scratch....
		// Get the details of the IOR that we need to establish the 
		// connection.
	int i = 0;
	for (;i < ior.profiles.length; i++){
	    if (ior.profiles[i].tag == profile_tag_) break;
	} 

	TaggedProfile profile = null;
	// The plain transport factory opens the carrier connection, and the security layer is built on
	// the Transport it returns.
	Connector connector = transport_con_factory_.create_with_policies(ior, policies);
	if (connector == null) {
	    throw new COMM_FAILURE("Can't create connector");
	}

	if (Debug.debug) Debug.println("SECIOP", 
		 "SEIOP_OCI_TLCF: transport_con_factory "+
		 ((ConnectorInfo)connector.get_info()).remote_port());
		
		// A failed connect returns null rather than throwing, and nothing is registered, so a
		// later call starts again from scratch.
		Transport transport = connector.connect();
		if (transport == null) {
			if (Debug.debug) {
			Debug.println("SECIOP",
			"SECIOP_OCI_TopLevelConFactory: transport connect FAILED");
			}
			return null;
		}

		factory = new SECIOP_OCI_ConFactory(orb_,
						    protocol_tag_,
						    factory_registry_,
						    connector,
						    transport,
						    profile_tag_);

		// Registering before delegating lets the next create_with_policies for a matching IOR find
		// this factory at the registry lookup above.
		factory_registry_.add_factory(factory);
		return factory.create_with_policies(ior, policies);
    }

    public boolean consider_with_policies(IOR ior, Policy[] policies) {

	if (Debug.debug) Debug.println("SECIOP", "SECIOP_OCI_TopLevelConFactory: consider_with_policies:");

	boolean supports_seciop = IOPUtil.supports_seciop(ior);
	if (!supports_seciop) {

	    if (Debug.debug) Debug.println("SECIOP",
		  "SECIOP_OCI_TopLevelConFactory: consider_with_policies: false, "+
		  "The ior does not support SECIOP");
	    return false;
	}

	// Mechanisms come from the merged policy list. If it yields none, the loop below never runs
	// and the result stays false.
	policies = PolicyUtil.add_default_policies(SECIOP.get_current(), policies);
	String[] mechs_from_policies =
		       PolicyUtil.get_mechanisms_from_policies(SECIOP.get_current(), policies);

	boolean Debug_seciop = Debug.debug("SECIOP");
	if (Debug_seciop) {
	    Debug.println(  "SECIOP_OCI_TopLevelConFactory: consider_with_policies:");

	    Debug.println(  "   mechs from policies  = "+
			    ListS.arrayToList(mechs_from_policies));
	}

	Vault vault = SECIOP.get_vault();
	supports_seciop = false;
	for (int i = 0; i < mechs_from_policies.length; i++) {
	    if (vault.supports_mechanism(mechs_from_policies[i])) {
		supports_seciop = true;
		break;
	    }
	}

	if (Debug.debug) Debug.println("SECIOP", "SECIOP_OCI_TopLevelConFactory: "+
				 "consider_with_policies ="+supports_seciop);
	return supports_seciop;

    }


    public boolean equivalent(IOR a, IOR b) {
	return Util.equivalent(a,b);
    }

    public ConFactoryInfo get_info() {
	return info_;
    }


    /**
     * Clearing the sign bit keeps the result in 0..maximum-1. For example, a hashCode of -5
     * becomes 2147483643, and with maximum 10 the bucket is 3. A maximum of zero makes the modulo
     * throw ArithmeticException.
     */
    public int hash(IOR ior, int maximum) {
	return (ior.hashCode() & 0x7fffffff) % maximum;
    }


    public SECIOP_OCI_TopLevelConFactory(ORB orb,
				  int protocol_tag,
				  ConFactory transport_con_factory,
				  int profile_tag) {
	orb_ = orb;
	transport_con_factory_ = transport_con_factory;
	protocol_tag_ = protocol_tag;
	profile_tag_ = profile_tag;
	// The info object keeps a back reference, so its tag always matches this factory's protocol
	// tag.
	info_ = new SECIOP_OCI_TopLevelConFactoryInfo(this);
	factory_registry_ =
			  new SECIOP_OCI_ConFactoryRegistry(protocol_tag_, profile_tag_);

    }

    int protocol_tag_;
    int profile_tag_;
    ORB orb_;

    SECIOP_OCI_TopLevelConFactoryInfo info_;
    SECIOP_OCI_ConFactoryRegistry factory_registry_;
    ConFactory transport_con_factory_;
}
