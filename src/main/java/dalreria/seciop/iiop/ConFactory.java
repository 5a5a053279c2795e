/*
 * Creates SECIOP connectors from object references. A profile is taken only when it carries
 * SECIOP, and its host and port become the Connector's target. The connect callbacks registered on
 * this factory's ConFactoryInfo are passed to the Connector.
 */
package dalreria.seciop.iiop;

import com.ooc.OCI.ConnectCB;

import dalreria.corba.LocalObject;
import dalreria.util.Debug;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

public class ConFactory extends LocalObject
			implements com.ooc.OCI.ConFactory {

  private ConFactoryInfo info_;
  int protocol_tag_;

  // operations defined in com.ooc.OCI.TagInfo

  public int tag(){
    return protocol_tag_;
  }

  // operations defined in com.ooc.OCI.ConFactory

  public com.ooc.OCI.Connector create(IOR profile){
    // An empty policy array leaves the SECIOP check in consider_with_policies as the only
    // condition.
    return create_with_policies(profile, new Policy[0]);
  }

  public com.ooc.OCI.Connector create_with_policies(IOR profile,
						    Policy[]
						    policies){
    // A profile without SECIOP yields null rather than an exception.
    if(!consider_with_policies(profile, policies))
      return null;

    if(Debug.debug){
      Debug.println("SECIOP_IIOP","SECIOP_IIOP_OCI_ConFactory: create_with_policies:");
      dalreria.corba.IOPUtil.dump_profiles(profile);
    }

    String host = dalreria.corba.IOPUtil.get_seciop_host(profile);
    int port = dalreria.corba.IOPUtil.get_seciop_port(profile);
    
    // The callbacks are copied into a new array when the connector is created, so later
    // registrations reach only connectors created afterwards.
    ConnectCB[] conCBSeq = info_._A_getConnectCBSeq();
    return new Connector(protocol_tag_,
			 host,
			 port,
			 conCBSeq);

  }

  public boolean consider_with_policies(IOR profile,
					Policy[] policyseq){
    if (Debug.debug) {
        Debug.println("SECIOP_IIOP", 
	  "dalreria.seciop.iiop.ConFactory.consider_with_policies(" + profile + ", "+ policyseq+")");
    }
    return dalreria.corba.IOPUtil.supports_seciop(profile);
  }
  
  public boolean equivalent(IOR ior1, IOR ior2){
    return dalreria.corba.IOPUtil.compare_iiop_profile(ior1, ior2);
  }

  public int hash(IOR ior, int lim){
    throw new NO_IMPLEMENT();
  }

  public com.ooc.OCI.ConFactoryInfo get_info(){
    return info_;
  }

  // operations defined by dalreria.seciop.iiop.ConFactory

  public ConFactory(int tag){
    protocol_tag_ = tag;
    info_ = new ConFactoryInfo();
  }

}
