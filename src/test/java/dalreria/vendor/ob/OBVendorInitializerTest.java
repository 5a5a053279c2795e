/*
 * Starts SL2 once for the whole class with IIOP, SECIOP and SSLIOP as server and three initial
 * services, then checks what start-up registered: own credentials, mechanisms, acceptors,
 * connection factories, defaulted properties and the services table. All tests share that one
 * initialised ORB, so the test that removes the IIOP credentials gets the largest order value, and
 * JUnit's default order for the unannotated tests keeps them ahead of it.
 */
package dalreria.vendor.ob;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Properties;

import dalreria.SL2;
import dalreria.corba.IOPUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.omg.CORBA.INITIALIZE;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedProfile;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.SecurityFeature;
import org.omg.Security.MechandOptions;
import org.omg.SecurityLevel2.Current;

/**
 * SL2.init_with_boa through OB_VendorInitializer with every protocol on, as a server.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OBVendorInitializerTest {

    /**
     * Service A is given directly as a stringified IOR with one profile and B as a profile-less
     * one kept in a file, so both routes into the services table are taken and the two results
     * stay distinguishable.
     */
    static final String IOR_A = IOPUtil.ior_to_string(
	new IOR("IDL:Test/A:1.0", new TaggedProfile[] {new TaggedProfile(3, new byte[] {0, 1, 2})}));
    static final String IOR_B = IOPUtil.ior_to_string(new IOR("IDL:Test/B:1.0", new TaggedProfile[0]));

    /**
     * Static so a later test can check that SL2 still holds this very instance after a second
     * init.
     */
    static Properties props = new Properties();

    @BeforeAll
    static void init() throws Exception {
	Path b = Files.createTempFile("service", ".ior");
	Files.writeString(b, IOR_B + "\n");
	props.put("dalreria.iiop", "server");
	props.put("dalreria.allow_iiop", "true");
	props.put("dalreria.seciop", "server");
	props.put("dalreria.ssliop", "server");
	// Set explicitly to the value the defaults test expects, to show a given value is kept, while
	// keys left unset, such as the Kerberos session flag, get defaults.
	props.put("dalreria.anonymous_ssl", "no");
	props.put("dalreria.service.A", IOR_A);
	props.put("dalreria.service.B", "file:" + b);
	// A blank value: still counted in the services table but never made an initial reference.
	props.put("dalreria.service.Empty", "  ");
	SL2.init_with_boa(new String[0], props);
    }

    @Test
    void startUpRegistersEverything() throws Exception {
	Current current = SL2.get_current();
	// Start-up alone yields a single set of own credentials, for IIOP, and the supported
	// mechanisms list IIOP before the SSL_IAIK ones.
	assertEquals(1, current.own_credentials().length);
	assertEquals("IIOP", current.own_credentials()[0].mechanism());
	String mechs = "";
	for (MechandOptions m : current.supported_mechanisms())
	    mechs += m.mechanism_type + ";";
	assertTrue(mechs.startsWith("IIOP;SSL_IAIK,"), mechs);

	com.ooc.OCI.Acceptor[] acc = ((com.ooc.CORBA.BOA) SL2.boa()).get_acc_registry().get_acceptors();
	// Two acceptors, SECIOP first and then IIOP, while outgoing connections share one
	// OCI_ConFactory.
	assertEquals(2, acc.length);
	assertTrue(acc[0] instanceof dalreria.seciop.SECIOP_OCI_SECIOP_IIOPAcceptor);
	assertTrue(acc[1] instanceof dalreria.iiop.Acceptor);
	com.ooc.OCI.ConFactory[] factories =
	    ((com.ooc.CORBA.ORB) SL2.orb()).get_con_factory_registry().get_factories();
	assertEquals(1, factories.length);
	assertTrue(factories[0] instanceof OCI_ConFactory);

	// A second init warns and changes nothing.
	org.omg.CORBA.ORB orb = SL2.orb();
	SL2.init_with_boa(new String[0], new Properties());
	assertSame(orb, SL2.orb());
	assertSame(props, SL2.get_properties());
    }

    @Test
    void defaultsFillOnlyWhatIsMissing() {
	Properties p = SL2.get_properties();
	assertEquals("false", p.getProperty("dalreria.kerberos_session"));
	assertEquals("true", p.getProperty("dalreria.ssliop.exportable_only"));
	assertEquals("no", p.getProperty("dalreria.anonymous_ssl"));
	assertEquals("true", p.getProperty("dalreria.allow_iiop"));
	assertNull(p.getProperty("disable.this.key"));
    }

    @Test
    void servicesTableAndInitialServices() throws Exception {
	Hashtable services = SL2.get_vendor_initializer().get_services();
	assertEquals(3, services.size());
	assertEquals(IOR_A, services.get("A"));
	// B is resolved from its file, and the reference matches IOR_B although the file ends with a
	// newline.
	SL2.add_initial_services();
	org.omg.CORBA.ORB orb = SL2.orb();
	assertEquals(IOR_A, orb.object_to_string(orb.resolve_initial_references("A")));
	assertEquals(IOR_B, orb.object_to_string(orb.resolve_initial_references("B")));
	assertThrows(org.omg.CORBA.ORBPackage.InvalidName.class, () -> orb.resolve_initial_references("Empty"));
    }

    @Test
    void aMechanismRegisteredTwiceFails() {
	org.omg.SecurityReplaceable.Vault iiop = SL2.get_vendor_initializer().get_vaults()[0];
	// A fresh factory, not the ORB's, so the first association here is the only earlier one and
	// the shared ORB is left alone.
	OCI_ConFactory factory = new OCI_ConFactory(SL2.orb());
	factory.associate_mechs(iiop, new dalreria.iiop.ConFactory(1));
	assertThrows(INITIALIZE.class, () -> factory.associate_mechs(iiop, new dalreria.iiop.ConFactory(1)));
    }

    /**
     * Last: it removes the credentials the other tests look at.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void ownIiopCredentialsFeaturesAndRemoval() {
	Current current = SL2.get_current();
	org.omg.SecurityLevel2.Credentials iiop = current.own_credentials()[0];
	assertTrue(iiop.get_security_feature(CommunicationDirection.SecDirectionBoth, SecurityFeature.SecNoDelegation));
	assertFalse(iiop.get_security_feature(CommunicationDirection.SecDirectionBoth, SecurityFeature.SecIntegrity));
	// A copy of the credentials keeps the no-delegation feature.
	assertTrue(iiop.copy().get_security_feature(CommunicationDirection.SecDirectionBoth, SecurityFeature.SecNoDelegation));
	// After removal the Current has no own credentials left, which is why this test runs last.
	current.remove_own_credentials(iiop);
	assertEquals(0, current.own_credentials().length);
    }
}
