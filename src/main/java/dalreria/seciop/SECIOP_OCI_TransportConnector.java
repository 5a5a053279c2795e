/*
 * Links the context protocol processor's byte stream to two transports. send wraps processor
 * output in a buffer and pushes it, blocking, through the carrier transport. receive writes bytes
 * the processor delivers into the SECIOP transport's pipe for its readers.
 * notify_received_protection does nothing, and orb only stores the ORB.
 */
package dalreria.seciop;

import com.ooc.OCI.Buffer;
import com.ooc.OCI.Transport;

import java.io.IOException;

import org.omg.CORBA.ORB;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;

class SECIOP_OCI_TransportConnector
    implements SECIOP_TransportConnector
{

    public void notify_received_protection(int            received_level,
					   java.lang.Object         buffer,
					   Credentials    remote_creds,
					   java.lang.String         antique_string,
					   QOP            qop,
					   boolean        send_buffer,
					   boolean        commit_coin) {};

    public void send(byte[] data) {
	Buffer buffer = new Buffer();
	buffer.data(data, data.length);
	out_.send(buffer, true);
    }


  public void receive(byte[] data) {
    try {
      in_.write(data, 0, data.length);
    }
    catch(IOException e) {
      throw new InternalError();
    }
  }

    public void orb(ORB orb) {orb_ = orb;}

    SECIOP_OCI_TransportConnector(Transport transport_in,
				  SECIOP_OCI_Transport transport_out) {
        out_ = transport_in;
        in_ = transport_out;

    }

    Transport out_;
    SECIOP_OCI_Transport in_;
    ORB orb_;
}
