/*
 * Exposes a Connector's tag, remote address, port and security features, and keeps the connect
 * callbacks that the Connector runs after each new transport. The Connector creates it with an
 * initial callback list and calls _A_destroy when closed. After that, accessors that check
 * connector_ throw NO_RESOURCES. Every method synchronizes on this object, so callback changes and
 * callback runs do not interleave.
 */
package dalreria.ssliop.iaik;

import com.ooc.OCI.ConnectCB;

import java.util.Vector;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_RESOURCES;
import org.omg.Security.DelegationDirective;

public class ConnectorInfo
  extends LocalObject
  implements dalreria.OCI.Security.ConnectorInfo
{
  private Connector connector_;
  private Vector connectCBVec_ = new Vector(); // element type ConnectCB

  //
  // implement com.ooc.OCI.ConnectorInfo
  //

  public synchronized int tag()
  {
    if (connector_ == null) {
      throw new NO_RESOURCES();
    }
    return connector_.tag();
  }

  public synchronized byte[] remote_addr()
  {
    if (connector_ == null) {
      throw new NO_RESOURCES();
    }
    return connector_.address_.getAddress();
  }

  public synchronized short remote_port()
  {
    if (connector_ == null) {
      throw new NO_RESOURCES();
    }
    int port = connector_.port_;
    // Maps the int port onto a signed short so ports above 32767 fit in 16 bits. For example,
    // 40000 becomes 40000 - 65536 = -25536, and 443 stays 443.
    if (port >= 32768) {
      return (short) (port - 65535 - 1);
    } else {
      return (short) port;
    }
  }

  public synchronized void add_connect_cb(ConnectCB cb)
  {
    // Identity comparison, so adding a callback that is already present does nothing.
    int l = connectCBVec_.size();
    for (int i = 0; i < l; ++i) {
      if (connectCBVec_.elementAt(i) == cb) {
        return;
      }
    }
    connectCBVec_.addElement(cb);
  }

  public synchronized void remove_connect_cb(ConnectCB cb)
  {
    int l = connectCBVec_.size();
    for (int i = 0; i < l; ++i) {
      if (connectCBVec_.elementAt(i) == cb) {
        connectCBVec_.removeElementAt(i);
        return;
      }
    }
  }

  //
  // implement dalreria.OCI.Security.ConnectorInfo
  //

  public synchronized String mechanism()
  {
    if (connector_ == null) {
      throw new NO_RESOURCES();
    }
    return connector_.features_.mechanism;
  }

  public synchronized byte[] target_security_name()
  {
    return connector_.features_.target_security_name;
  }

  public synchronized org.omg.SecurityLevel2.Credentials initiating_credentials()
  {
    if (connector_ == null) {
      throw new NO_RESOURCES();
    }
    return connector_.features_.invoc_credentials;
  }

  public synchronized byte[] client_security_name()
  {
    return connector_.features_.client_security_name;
  }

  public synchronized short association_options()
  {
    return connector_.features_.association_options;
  }

  public synchronized DelegationDirective delegation_directive()
  {
    return connector_.features_.delegation_directive;
  }

  //
  // implementation
  //

  ConnectorInfo(Connector connector, ConnectCB[] contextInterceptorList)
  {
    connector_ = connector;
    // The initial array is copied in as given, without the duplicate check that add_connect_cb
    // applies.
    int l = contextInterceptorList.length;
    for (int i = 0; i < l; ++i) {
      connectCBVec_.addElement(contextInterceptorList[i]);
    }
  }

  synchronized void _A_callConnectCB(com.ooc.OCI.TransportInfo tinfo)
  {
  int l = connectCBVec_.size();
  // Runs under this object's lock, in list order. An exception from one callback skips the rest
  // and reaches the Connector.
  for (int i = 0; i < l; ++i) {
    ((ConnectCB) connectCBVec_.elementAt(i)).connect_cb(tinfo);
    }
  }

  synchronized void _A_destroy() {
    connector_ = null;
  }
}
