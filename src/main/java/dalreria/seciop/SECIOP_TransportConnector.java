package dalreria.seciop;

import org.omg.CORBA.ORB;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;

/**
 * Methods through which a SECIOP transport sends and receives data
 * and reports the protection of received messages.
 */
public interface SECIOP_TransportConnector {
	void orb(ORB orb);

	/**
	 * Implementations that only forward bytes, such as SECIOP_OCI_TransportOut, throw from this
	 * method and from receive.
	 */
	void notify_received_protection(int connector_state,
		Object con_obj, Credentials received_credentials,
		String sec_mechanism, QOP received_qop,
		boolean client_trust_established, boolean target_trust_established);

	void send(byte[] data);

	void receive(byte[] data);
}
