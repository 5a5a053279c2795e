/*
 * Starts SL2 with SECIOP in client role only. It builds an IOR whose single profile is a SECIOP
 * profile and a Kerberos mechanism policy, then asks the ORB's connector-factory registry for a
 * factory. It checks that the factory is an OCI_ConFactory whose connector fails connect with a
 * COMM_FAILURE carrying minor 23 and COMPLETED_NO.
 */
package dalreria.seciop;

import static org.junit.jupiter.api.Assertions.*;

import com.ooc.OCI.ConFactory;
import com.ooc.OCI.Connector;

import dalreria.SL2;
import dalreria.corba.IOPUtil;
import dalreria.vendor.ob.OCI_ConFactory;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedProfile;

/**
 * A SECIOP client with no mechanism handed in: the connection factory start-up registered finds
 * no vault for a SECIOP-only policy and gives the DummyConnector.
 */
class SeciopClientTest {

    @Test
    void seciopOnlyPolicyGetsTheDummyConnectorsCommFailure() {
	Properties props = new Properties();
	props.put("dalreria.seciop", "client");
	SL2.init(new String[0], props);

	IOR ior = IOPUtil.create_IOR("IDL:Test:1.0", new TaggedProfile[] {
	    IOPUtil.create_seciop_profile("127.0.0.1", 40000, "key".getBytes())});
	// Kerberos is named here although no Kerberos mechanism was set up.
	Policy[] policies = {SL2.create_mechanism_policy(new String[] {"Kerberos"})};
	ConFactory factory = ((com.ooc.CORBA.ORB) SL2.orb()).get_con_factory_registry()
	    .get_factory_with_policies(ior, policies);
	assertTrue(factory instanceof OCI_ConFactory);

	Connector connector = factory.create_with_policies(ior, policies);
	COMM_FAILURE e = assertThrows(COMM_FAILURE.class, connector::connect);
	assertEquals(23, e.minor);
	// COMPLETED_NO: the failure comes from connect, before any request is sent.
	assertEquals(CompletionStatus.COMPLETED_NO, e.completed);
    }
}
