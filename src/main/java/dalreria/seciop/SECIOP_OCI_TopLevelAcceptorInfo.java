/*
 * Describes a SECIOP_OCI_TopLevelAcceptor through the OCI AcceptorInfo interface, reporting its
 * tag and the lower acceptor's info. It keeps a list of accept callbacks, which the acceptor's
 * accept runs through _A_callAcceptCB for each transport it returns. _A_destroy, called from the
 * acceptor's close, detaches the acceptor, so acceptor() returns null afterwards.
 */
package dalreria.seciop;

import java.util.Vector;

public class SECIOP_OCI_TopLevelAcceptorInfo extends dalreria.corba.LocalObject
  implements com.ooc.OCI.AcceptorInfo {

  private SECIOP_OCI_TopLevelAcceptor acceptor_;
  private com.ooc.OCI.Acceptor established_acceptor_;
  private Vector acceptCBVec_ = new Vector();

  public int tag() {
    return acceptor_.tag();
  }

  public synchronized com.ooc.OCI.Acceptor acceptor() {
    return acceptor_;
  }

  /**
   * Callbacks are compared by identity, so adding the same object twice keeps a single entry.
   */
  public synchronized void add_accept_cb(com.ooc.OCI.AcceptCB cb) 	
  {
    int size = acceptCBVec_.size();
    for (int i=0; i<size; i++) {
      if ( acceptCBVec_.elementAt(i) == cb ) {
	return;
      }
    }
    
    acceptCBVec_.addElement(cb);
  }
  
  public synchronized void remove_accept_cb(com.ooc.OCI.AcceptCB cb) 	
  {
    int size = acceptCBVec_.size();
    for (int i=0; i<size; i++) {
      if ( acceptCBVec_.elementAt(i) == cb ) {
	acceptCBVec_.removeElementAt(i);
	return;
      }
    }
  }

  public synchronized com.ooc.OCI.AcceptorInfo lower_acceptor_info() {
    return established_acceptor_.get_info();
  }

  // Package level stuff

  SECIOP_OCI_TopLevelAcceptorInfo(SECIOP_OCI_TopLevelAcceptor accep,
				  com.ooc.OCI.Acceptor est)
  {
    acceptor_ = accep;
    established_acceptor_ = est;
  }

  /**
   * Runs the callbacks in the order they were added; an exception from one skips the rest and
   * reaches the acceptor's accept.
   */
  synchronized void _A_callAcceptCB(com.ooc.OCI.TransportInfo info) 	
  {
    int size = acceptCBVec_.size();
    for (int i=0; i<size; i++) {
      com.ooc.OCI.AcceptCB cb = (com.ooc.OCI.AcceptCB)acceptCBVec_.elementAt(i);
      cb.accept_cb(info);
    }
  }  

  synchronized void _A_destroy() {
    acceptor_ = null;
    return;
  }
}
