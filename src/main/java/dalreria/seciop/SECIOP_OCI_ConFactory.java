package dalreria.seciop;

import com.ooc.OCI.ConFactory;
import com.ooc.OCI.ConFactoryInfo;
import com.ooc.OCI.Connector;
import com.ooc.OCI.IIOP.impl.Util;
import com.ooc.OCI.Transport;

import dalreria.corba.LocalObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

public class SECIOP_OCI_ConFactory extends LocalObject implements ConFactory {

    int protocol_tag_;
    int profile_tag_;
    ORB orb_;
    SECIOP_OCI_ConFactoryInfo info_;
    SECIOP_OCI_ConFactoryRegistry registry_;
    Connector established_connector_;
    Transport established_transport_;
    SECIOP_OCI_ClientSideMultiplexer multiplexer_;

    /** Return the tag which identifies this (SECIOP) Transport.
     */
    public int tag() {
	return protocol_tag_;
    }

    /** Create an ORB-Connection based on the profile data held in
     * <tt>profile</tt>.
     * @param profile The profile
     * @returns Connector The new connector
     */ 
    public Connector create(IOR profile) {
	if (dalreria.util.Debug.debug)
	    dalreria.util.Debug.println("SECIOP","SECIOP_OCI_ConFactory: create");
	return create_with_policies(profile, new Policy[0]);
    }

    /** Create an ORB-Connection based on the profile data held in
     * <tt>profile</tt>.
     * The returned ORB-Connection must be usable with <tt>policies</tt>.
     * @param profile The profile
     * @returns Connector The new connector
     */
    public Connector create_with_policies(IOR profile, 
					  Policy[] policies) {
	if (dalreria.util.Debug.debug) {
	    dalreria.util.Debug.println("SECIOP","SECIOP_OCI_ConFactory: create_with_policies:");
	    dalreria.corba.IOPUtil.dump_profiles(dalreria.util.Debug.out(), profile);
	}
	Policy[] pol = dalreria.corba.PolicyUtil.add_default_policies(SECIOP.get_current(),policies);
	SECIOP_OCI_TransportFeatures features = PolicyUtil.select_features(profile,pol);
	if (dalreria.util.Debug.debug) {
	    dalreria.util.Debug.println("SECIOP","SECIOP_OCI_ConFactory: create_with_policies:");
	    dalreria.util.Debug.println("SECIOP",features);
	}
	return multiplexer_.create_connector(features);
    } 

    /** Checks whether this factory may be able to return an ORB-Connection
     * based on the profile data held in <tt>profile</tt> that is usable with
     * <tt>policies</tt>
     * @param profile The profile
     * @returns boolean <pre>true</pre> if this could returns a usable connection.
     */
    public boolean consider_with_policies(IOR profile, Policy[] policies) {
	Policy[] pol = dalreria.corba.PolicyUtil.add_default_policies(SECIOP.get_current(),policies);	
	byte [] used = established_connector_.is_usable_with_policies(profile,pol);
	if (used.length > 0) 
	    return true;
	else 
	    return false;
    }

    public boolean equivalent(IOR ior1, IOR ior2) {
	if (dalreria.util.Debug.debug) {
	    dalreria.util.Debug.println("SECIOP","SECIOP_OCI_ConFactory.equivalent: Who calls this?");
	    dalreria.util.Debug.printStackTrace();
	    dalreria.util.Debug.println("SECIOP","IOR 1:");
	    dalreria.corba.IOPUtil.dump_profiles(dalreria.util.Debug.out(),ior1);
	    dalreria.util.Debug.println("SECIOP","IOR 2:");
	    dalreria.corba.IOPUtil.dump_profiles(dalreria.util.Debug.out(),ior2);
	}
	return Util.equivalent(ior1,ior2);
    }

    public ConFactoryInfo get_info() {
	return info_;
    }

    public int hash(IOR ior, int maximum){
	return (ior.hashCode() & 0x7fffffff) % maximum;
    }

    private void cleanup() {
	established_transport_ = null;
	established_connector_ = null;
	registry_ = null;
	info_ = null;
    }

    public SECIOP_OCI_ConFactory(ORB orb, int protocol_tag, SECIOP_OCI_ConFactoryRegistry registry, Connector connector, Transport transport, int profile_tag){
	if (dalreria.util.Debug.debug)
	    dalreria.util.Debug.println("SECIOP","SECIOP_OCI_ConFactory: <init> " + transport.get_info());
	orb_ = orb;
	established_transport_ = transport;
	established_connector_ = connector;
	registry_ = registry;
	profile_tag_ = profile_tag;
	protocol_tag_ = protocol_tag;
	multiplexer_ = new SECIOP_OCI_ClientSideMultiplexer(orb, protocol_tag_,
							    this, 							    
							    connector,
							    transport,
							    profile_tag_);
	info_ = new SECIOP_OCI_ConFactoryInfo(this,established_transport_);
    }

    /**
     * This method is called by the multiplexer when its connection
     * has been closed.
     */
    void closeNotify() {
	registry_.remove_factory(this);
        cleanup();
    }
}
