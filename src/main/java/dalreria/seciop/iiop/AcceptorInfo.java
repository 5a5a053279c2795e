package dalreria.seciop.iiop;

import com.ooc.OCI.AcceptCB;

import java.util.Vector;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_RESOURCES;

/**
 * Acceptor view of the SECIOP-over-IIOP acceptor. After _A_destroy, host and port throw
 * NO_RESOURCES.
 */
public class AcceptorInfo extends LocalObject implements com.ooc.OCI.AcceptorInfo {

  private Acceptor acceptor_;
  private Vector acceptCBVec_ = new Vector();

  AcceptorInfo(Acceptor acceptor){
    acceptor_ = acceptor;
  }

  // operations defined by com.ooc.OCI.AcceptorInfo

  public int tag(){
    return acceptor_.tag();
  }

  /**
   * Compared by identity; registering the same callback twice has no effect.
   */
  public synchronized void add_accept_cb(AcceptCB accept_cb){
    int n = acceptCBVec_.size();
    for(int i=0; i<n; i++)
      if(acceptCBVec_.elementAt(i) == accept_cb)
	return;
    acceptCBVec_.addElement(accept_cb);
  }

  /**
   * Removes only the first identity match; an unknown callback is a no-op.
   */
  public synchronized void remove_accept_cb(AcceptCB accept_cb){
    int n = acceptCBVec_.size();
    for(int i=0; i<n; i++)
      if(acceptCBVec_.elementAt(i) == accept_cb){
	acceptCBVec_.removeElementAt(i);
	break;
      }
  }

  // operations defined by dalreria.seciop.iiop.AcceptorInfo

  public synchronized String host(){
    if(acceptor_ == null)
      throw new NO_RESOURCES();
    return acceptor_.host_;
  }

  /**
   * The port the socket really bound, as the signed 16-bit value IIOP carries: 40000 becomes
   * -25536, and IOPUtil.adjust_port turns it back.
   */
  public synchronized short port(){
    if(acceptor_ == null)
      throw new NO_RESOURCES();
    return (short)acceptor_.socket_.getLocalPort();
  }

  /**
   * Runs with this monitor held. The first callback that throws stops the rest.
   */
  synchronized void _A_callAcceptCB(com.ooc.OCI.TransportInfo transportInfo){
    int n = acceptCBVec_.size();
    for(int i=0; i<n; i++)
      ((AcceptCB)acceptCBVec_.elementAt(i)).accept_cb(transportInfo);
  }

  synchronized void _A_destroy(){
    acceptor_ = null;
  }

}
