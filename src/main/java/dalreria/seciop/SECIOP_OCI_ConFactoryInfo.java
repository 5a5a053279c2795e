/*
 * Reports details of one SECIOP connector factory: the tag comes from the owning factory's
 * profile_tag_, and lower transport info comes from the transport given at construction. Connect
 * callbacks are not supported, so registering or removing one throws InternalError and the
 * callback sequence is always empty.
 */
package dalreria.seciop;

import com.ooc.CORBA.LocalObject;
import com.ooc.OCI.ConFactoryInfo;
import com.ooc.OCI.ConnectCB;
import com.ooc.OCI.Transport;
import com.ooc.OCI.TransportInfo;

public class SECIOP_OCI_ConFactoryInfo extends LocalObject implements ConFactoryInfo, dalreria.OCI.SECIOP.ConFactoryInfo {

  SECIOP_OCI_ConFactory con_factory_;
  Transport established_transport_;

  public synchronized void add_connect_cb(ConnectCB callback){
    throw new InternalError();
  }

  public synchronized void remove_connect_cb(ConnectCB callback){
    throw new InternalError();
  }    

  public synchronized ConnectCB[] _OB_getConnectCBSeq() {
    return new ConnectCB[0];
  }

  /** Return the profile tag of the owning connector factory.
      */
  public int tag(){
    // Returns the profile tag, not the protocol tag.
    return con_factory_.profile_tag_;
  }

  /**
   *	Return the lower transport's information.
   *
   */
  public synchronized TransportInfo lower_transport_info(){
    return established_transport_.get_info();
  }

  /** constructor 
   */
  SECIOP_OCI_ConFactoryInfo(SECIOP_OCI_ConFactory con_factory, Transport est_transport) {
    con_factory_ = con_factory;
    established_transport_ = est_transport;
  }
}
