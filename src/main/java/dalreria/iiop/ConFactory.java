/*
 * Builds client-side Connectors for IIOP object references. create passes an empty policy list to
 * create_with_policies, which first asks consider_with_policies whether this factory applies and
 * returns null if not. Both add default policies from the IIOP Current before use: consider
 * requires some mechanism whose name starts with IIOP and a non-zero IIOP port in the IOR; create
 * then selects transport features from the IOR and policies and builds a Connector for the IOR's
 * IIOP host and port with the connect callbacks registered on info_. hash always throws
 * NO_IMPLEMENT.
 */
package dalreria.iiop;

import com.ooc.OCI.ConnectCB;

import dalreria.corba.LocalObject;
import dalreria.util.Debug;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

public class ConFactory extends LocalObject implements com.ooc.OCI.ConFactory {
    private ConFactoryInfo info_;
    int protocol_tag_;

    //----------------------------------------------------------------------------
    // Start OCI Specified Operations
    //----------------------------------------------------------------------------
    public int tag(){
	return protocol_tag_;
    }
    public com.ooc.OCI.Connector create(IOR ior){
	return create_with_policies(ior, new Policy[0]);
    }
    public com.ooc.OCI.Connector create_with_policies(IOR ior, Policy[] policies){
	// A null return signals that this factory does not handle the reference, rather than an error.
	if(!consider_with_policies(ior, policies)) {
	    return null;
	}
	if (Debug.debug) {
	    Debug.println("IIOP","IIOP_OCI_ConFactory: create_with_policies:");
	    dalreria.corba.IOPUtil.dump_profiles(ior);
	}
	IIOP_TransportFeatures features = 
	    PolicyUtil.select_features(ior, dalreria.corba.PolicyUtil.add_default_policies(IIOP.get_current(), policies));
	// The host and port come from the target IOR's IIOP profile.
	String local_host = dalreria.corba.IOPUtil.get_iiop_host(ior);
	int local_port = dalreria.corba.IOPUtil.get_iiop_port(ior);
	ConnectCB[] connectCBSeq = info_._A_getConnectCBSeq();
	return new Connector(protocol_tag_, local_host, local_port, features, connectCBSeq);	
    }
    public boolean consider_with_policies(IOR ior, Policy[] policies){
	if(dalreria.util.Debug.debug){
	    dalreria.util.Debug.println("IIOP", "dalreria.iiop.ConFactory.consider_with_policies(" + ior + ", " + policies + ")");
	}
	policies = dalreria.corba.PolicyUtil.add_default_policies(IIOP.get_current(), policies);
	String[] mechs = dalreria.corba.PolicyUtil.get_mechanisms_from_policies(IIOP.get_current(), policies);
	boolean b = false;
	// Stops at the first matching mechanism; for example with SSL and IIOP_X listed, it succeeds
	// on the second.
	for (int i=0; !b && i<mechs.length; i++){
	    IIOP.get_vault().get_supported_mechs ();
	    if (mechs[i].startsWith("IIOP")){
		b = true;
		break;
	    }
	}
	if(!b){
	    if (Debug.debug) {
		Debug.println("IIOP","IIOP_OCI_ConFactory: consider_with_policies:" + b);
	    }
	    return false;
	}
	// An IOR whose IIOP port is 0 is rejected even when a mechanism matched.
	b = (dalreria.corba.IOPUtil.get_iiop_port(ior) != (short)0);
	if (Debug.debug) {
	    Debug.println("IIOP","IIOP_OCI_ConFactory: consider_with_policies:" + b);
	}
	return b;
    }
    public boolean equivalent(IOR ior, IOR other_ior){
        // Two references count as equivalent when their IIOP profiles compare equal.
        return dalreria.corba.IOPUtil.compare_iiop_profile(ior, other_ior);
    }
    public int hash(IOR ior, int max_value){
	throw new NO_IMPLEMENT();
    }
    public com.ooc.OCI.ConFactoryInfo get_info(){
	return info_;
    }

    //----------------------------------------------------------------------------
    // End OCI Specified Operations
    //----------------------------------------------------------------------------
    public ConFactory(int protocol_tag) {
	protocol_tag_ = protocol_tag;
	// The info object keeps a reference back to this factory.
	info_ = new ConFactoryInfo(this);
    }
}
