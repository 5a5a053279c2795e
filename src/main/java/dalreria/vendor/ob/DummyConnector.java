package dalreria.vendor.ob;

import com.ooc.OCI.Connector;
import com.ooc.OCI.ConnectorInfo;
import com.ooc.OCI.Transport;

import dalreria.corba.LocalObject;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

/**
 * Returned by OCI_ConFactory when no supported mechanism yields a connector. Every connect attempt
 * throws COMM_FAILURE with COMPLETED_NO.
 */
public class DummyConnector extends LocalObject implements Connector {
  // release a connector
  public void close() {}

  // return a connector tag
  public int tag() {
    return 99;
  }

  // create a connection to the communication endpoint with
  // specified timeout value
  public Transport connect_timeout(int timeout) {
    //TODO: what minor should we use(for the 23)?
    throw 
      new COMM_FAILURE("No matchin security transport mechanism", 
		       23, CompletionStatus.COMPLETED_NO);
  }

  // create a connection to the communication endpoint
  public Transport connect() {
    //TODO: what minor should we use(for the 23)?
    throw 
      new COMM_FAILURE("No matchin security transport mechanism", 
		       23, CompletionStatus.COMPLETED_NO);
  }

  // is the connector usable ?
  public byte[] is_usable(IOR ior) {
      // Only the first call on an instance reports usable, by returning a one-byte array. Every
      // later call returns an empty array.
      if (is_usable) 
      {
          is_usable = false;
	  byte[] usable = new byte[1]; 
	  usable[0] = 0;
          return usable;
      }
      else
          return new byte[0];
  }

  // is the connector usable w.r.t. policies ?
  public byte[] is_usable_with_policies(IOR ior, Policy[] policies) {
    // Policies are ignored, so this call uses up the same one-shot usable flag as is_usable.
    return is_usable(ior);
  }

  public ConnectorInfo get_info() {
    return null;
  }

  DummyConnector() {}
  private boolean is_usable = true;

  public void finalize() throws Throwable {
  }

}
