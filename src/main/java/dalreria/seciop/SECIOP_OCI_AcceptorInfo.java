package dalreria.seciop;

import com.ooc.OCI.AcceptCB;
import com.ooc.OCI.Acceptor;
import com.ooc.OCI.AcceptorInfo;
import com.ooc.OCI.TransportInfo;

import java.util.Vector;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.SecurityLevel2.Credentials;

public class SECIOP_OCI_AcceptorInfo extends LocalObject implements AcceptorInfo, dalreria.OCI.SECIOP.AcceptorInfo {

  private SECIOP_OCI_Acceptor acceptor_;

  /** the call back vector, containing objects of type AcceptCB
   */
  private Vector acceptCBVec_ = new Vector();

  public synchronized Acceptor acceptor(){
    return acceptor_;
  }


  /** Return the tag which identifies this Transport.
   */
  public int tag(){
    return acceptor_.tag();
  }

  /** register a callback for connection processing
   */
  public synchronized void add_accept_cb(AcceptCB callback){
    int len = acceptCBVec_.size();
    for (int i=0; i < len; i++){
      if (acceptCBVec_.elementAt(i) == callback){
	return;
      }
    }
    acceptCBVec_.addElement(callback);
  }
  /** remove a registered callback, matched by identity
   */
  public synchronized void remove_accept_cb(AcceptCB callback){
    int len = acceptCBVec_.size();
    for (int i=0; i < len; i++){
      if (acceptCBVec_.elementAt(i) == callback){
	acceptCBVec_.removeElementAt(i);
	return;
      }
    }
  }

  /**
   *	Return the lower transport's information.
   *
   */
  public synchronized TransportInfo lower_transport_info(){
    return acceptor_.established_transport_.get_info();
  }

  /**
   *	Get the credentials being offered for acceptance by the local
   *    client to remote clients from this factory.
   *
   */
  public synchronized Credentials[] accepting_credentials(){
    throw new NO_IMPLEMENT();
  }

  /** constructor
   */
  SECIOP_OCI_AcceptorInfo(SECIOP_OCI_Acceptor acceptor){
    acceptor_ = acceptor;
  }

  synchronized void _A_callAcceptCB(TransportInfo info){
    int numCB = acceptCBVec_.size();
    for (int i=0; i < numCB; i++){
      ((AcceptCB) acceptCBVec_.elementAt(i)).accept_cb(info);
    }
  }

  synchronized void _A_destroy() {
    acceptor_ = null;
  }
}
