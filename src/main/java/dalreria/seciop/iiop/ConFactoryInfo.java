/*
 * Holds the connect callbacks for the SECIOP connector factory; every access to the list is
 * synchronized on the instance.
 */
package dalreria.seciop.iiop;

import com.ooc.OCI.ConnectCB;

import java.util.Vector;

import dalreria.corba.LocalObject;

public class ConFactoryInfo extends LocalObject
		       implements com.ooc.OCI.ConFactoryInfo {

  // operations defined by com.ooc.OCI.ConFactoryInfo

  public int tag(){
    return dalreria.corba.IOPUtil.SECIOP_PROFILE_TAG;
  }

  private Vector connectCBVec_ = new Vector();

  /**
   * Duplicates are detected by identity, not equals, and ignored.
   */
  public synchronized void add_connect_cb(ConnectCB connCB){
    int n = connectCBVec_.size();
    for(int i=0; i<n; i++)
      if(connectCBVec_.elementAt(i) ==connCB)
	return;
    connectCBVec_.addElement(connCB);
  }

  /**
   * Removes only the first identity match; a callback that was never added is ignored.
   */
  public synchronized void remove_connect_cb(ConnectCB connCB){
    int n = connectCBVec_.size();
    for(int i=0; i<n; i++)
      if(connectCBVec_.elementAt(i) == connCB){
	connectCBVec_.removeElementAt(i);
	break;
      }
  }

  // operations defined by dalreria.seciop.iiop.ConFactoryInfo

  synchronized ConnectCB[] _A_getConnectCBSeq(){
    // Returns a snapshot array in registration order that later add or remove calls do not change.
    int n = connectCBVec_.size();
    ConnectCB[] seq =
					      new ConnectCB[n];
    for(int i=0; i<n; i++)
      seq[i] = (ConnectCB)connectCBVec_.elementAt(i);
    return seq;
  }

}
