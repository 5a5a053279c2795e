package dalreria.seciop;

import com.ooc.OCI.Buffer;
import com.ooc.OCI.Transport;

import org.omg.CORBA.ORB;

/**
 * A SECIOP_TransportConnector which forwards the bytes it is
 * given to an underlying OCI Transport.
 */
class SECIOP_OCI_TransportOut implements SECIOP_TransportConnector {

	Transport out_;


	public void orb(ORB orb) {
		orb_ = orb;
	}


	SECIOP_OCI_TransportOut(Transport out) {
		out_ = out;
	}


	/**
	 * This connector only forwards outgoing bytes, so a protection report is not expected here and
	 * throws.
	 */
	public void notify_received_protection(int connector_state, 
		Object con_obj, org.omg.SecurityLevel2.Credentials received_credentials,
		String sec_mechanism, org.omg.Security.QOP received_qop,
		boolean client_trust_established, boolean target_trust_established
	) {
		throw new InternalError();
	}


	/**
	 * Send raw bytes to the underlying Transport.
	 */
	public void send(byte[] data) {
		if (dalreria.util.Debug.debug) {
			dalreria.util.Debug.println("SECIOP",
				"SECIOP_OCI_TransportOut: send "+data.length+" bytes.");
		}

		// The whole array is wrapped in one OCI Buffer and handed to the lower transport in a
		// single send.
		Buffer buf = new Buffer();
		buf.data(data, data.length);
		out_.send(buf, true);
	}


	/**
	 * Not supported; always throws.
	 */
	public void receive(byte[] data) {
		throw new InternalError();
	}

	ORB orb_;

}
