/*
 * Sets up, once for all tests, two certificate authorities and three principals with the CA tool,
 * starts one SL2 server with SSLIOP on, and then drives both ends of loopback connections by hand.
 * connect sets the client's invocation credentials as an override, accepts on a pool thread while
 * the main thread connects, and hands back what each side saw: credentials or the system exception
 * thrown. The tests share the static Current and its overrides and run in the fixed @Order
 * sequence, because overrides added by one test stay for the next.
 */
package dalreria.ssliop.iaik;

import static org.junit.jupiter.api.Assertions.*;

import iaik.asn1.structures.Name;
import iaik.utils.KeyAndCertificate;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import dalreria.SL2;
import dalreria.SecLev2.TrustedAuthority;
import dalreria.SecLev2.TrustedAuthorityPolicyContent;
import dalreria.corba.AttrDef;
import dalreria.corba.IOPUtil;
import dalreria.corba.MechUtil;
import dalreria.corba.Opaque;
import dalreria.tools.CA;
import dalreria.vendor.ob.DummyConnector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;
import org.omg.IOP.TaggedProfile;
import org.omg.Security.AttributeType;
import org.omg.Security.CredentialsType;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.EstablishTrustInClient;
import org.omg.Security.EstablishTrustInTarget;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.QOP;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;

/**
 * The rules a secure connection rests on, in one SL2 program that plays both parts through the
 * loopback: Alice serves (certified by TestCA, trusting only TestCA for its clients), Bob
 * (TestCA) and Carol (OtherCA) connect. The test does the ORB's part as the example does.
 */
@Timeout(60)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SSLIOPRulesTest {

    /**
     * Distinguished name prefix the CA tool puts before each common name; the tests append Alice,
     * Bob or TestCA to compare access ids and the defining authority.
     */
    static final String DN = "C=US,L=Anytown,O=Examplecorp,CN=";

    @TempDir
    static Path dir;

    static dalreria.SecLev2.Current current;
    static Credentials alice, bob, carol;
    static Policy trusted_authorities;
    static com.ooc.OCI.Acceptor acceptor;
    static IOR ior;

    @BeforeAll
    static void setUp() throws Exception {
	// Two CAs with distinct names: TestCA issues Alice and Bob, OtherCA issues Carol, so Carol's
	// chain ends at an authority the server does not list.
	CA.main(new String[] {"generate", "-ca", "-filename", file("ca.pem"), "-commonName", "TestCA"});
	CA.main(new String[] {"generate", "-ca", "-filename", file("other.pem"), "-commonName", "OtherCA"});
	// Each row is the principal's file stem and its issuer's stem; the common name is the stem
	// capitalised, for example alice becomes Alice, and the passphrase is pw- plus the stem, which
	// authenticate must repeat.
	for (String[] who : new String[][] {{"alice", "ca"}, {"bob", "ca"}, {"carol", "other"}})
	    CA.main(new String[] {"generate", "-use-ca", file(who[1] + ".pem"), "-filename", file(who[0] + ".pem"),
				  "-commonName", who[0].substring(0, 1).toUpperCase() + who[0].substring(1),
				  "-passwd", "pw-" + who[0]});

	Properties props = new Properties();
	props.put("dalreria.ssliop", "server");
	props.put("dalreria.seciop", "off");
	props.put("ooc.boa.host", "127.0.0.1");
	SL2.init_with_boa(new String[0], props);
	current = (dalreria.SecLev2.Current) SL2.get_current();

	// Clients must come from TestCA; own chains and servers are only checked for consistency.
	Name ca = (Name) new KeyAndCertificate(file("ca.pem")).getCertificateChain()[0].getSubjectDN();
	// The single trusted authority names TestCA's subject DN, DER-encoded and wrapped as a
	// directory name, under the SSL scheme.
	TrustedAuthority[] tas = {new TrustedAuthority("SSL", Opaque.encodeDirectoryName(ca.getEncoded()).getEncoding(), 1)};
	trusted_authorities = SL2.create_trusted_authority_policy(new TrustedAuthorityPolicyContent(null, null, tas));
	// Added before any connection; connect checks on the serving thread that this same instance is
	// visible there.
	current.set_overrides(new Policy[] {trusted_authorities}, SetOverrideType.ADD_OVERRIDE);

	// Only Alice serves, so she alone gets enable_server; Bob and Carol act only as clients.
	alice = authenticate("alice", "pw-alice", true);
	// ORs the client-trust bit into Alice's accepting requirements, keeping the bits she already
	// requires, so accepted connections must authenticate the client.
	alice.accepting_options_required((short) (alice.accepting_options_required() | EstablishTrustInClient.value));
	bob = authenticate("bob", "pw-bob", false);
	carol = authenticate("carol", "pw-carol", false);

	// The first registered acceptor both builds the profile here and accepts in connect, so the
	// IOR and the accept refer to the same endpoint.
	acceptor = ((com.ooc.CORBA.BOA) SL2.boa()).get_acc_registry().get_acceptors()[0];
	// Starts from an IOR with no profiles; add_profile writes this acceptor's profile for object
	// key "key" into the holder, which is why the IOR is read back from holder.value.
	IORHolder holder = new IORHolder(new IOR("IDL:Test:1.0", new TaggedProfile[0]));
	acceptor.add_profile("key".getBytes(StandardCharsets.US_ASCII), holder);
	ior = holder.value;
    }

    static String file(String name) {
	return dir.resolve(name).toString();
    }

    /**
     * Builds the newline-separated key=value text the SSL mechanism authenticates with, with the
     * passphrase in quotes. On success the new credentials come back through the holder; a wrong
     * passphrase surfaces as BAD_PARAM, as the third test shows.
     */
    static Credentials authenticate(String who, String passphrase, boolean enable_server) {
	String auth = "cert_file=" + file(who + ".pem") + "\npassphrase=\"" + passphrase + "\"\nenable_server=" + enable_server + "\n";
	CredentialsHolder creds = new CredentialsHolder();
	current.principal_authenticator().authenticate(0, MechUtil.SSL_NON_ANON_MECH, null, auth.getBytes(StandardCharsets.UTF_8),
						       new SecAttribute[0], creds, new OpaqueHolder(), new OpaqueHolder());
	return creds.value;
    }

    /**
     * Decodes the opaque value of the first attribute returned for the type into text.
     */
    static String attribute(Credentials creds, AttributeType type) throws Exception {
	return Opaque.decode(creds.get_attributes(new AttributeType[] {type})[0].value).toString();
    }

    /**
     * Connects with the given invocation credentials while a second thread accepts, marks the
     * accepted transport as the one it serves and returns its received credentials. Gives the
     * client's target credentials and the server's outcome.
     */
    static Object[] connect(Credentials as) throws Exception {
	// An ADD_OVERRIDE of a new invocation credentials policy, so the next connection goes out as
	// the given principal while the trusted authority override stays.
	current.set_overrides(new Policy[] {SL2.create_invoc_creds_policy(new Credentials[] {as})}, SetOverrideType.ADD_OVERRIDE);
	com.ooc.CORBA.ORB orb = (com.ooc.CORBA.ORB) SL2.orb();
	// The accept blocks until the client below connects, and the handshake needs both ends
	// running, so the server side runs on a pool thread.
	CompletableFuture<Credentials> server = CompletableFuture.supplyAsync(() -> {
	    com.ooc.OCI.Transport t = acceptor.accept();
	    orb.set_current_transport_info(t.get_info());
	    // The accept callback gave the transport a copy of the Current's policies, which the
	    // serving thread works on.
	    if (((dalreria.sl2.Current) current).get_policy_override(1000) != trusted_authorities)
		throw new IllegalStateException("No policy manager for the accepted transport");
	    return current.received_credentials();
	});
	// The reference the target credentials are asked for; no request is sent, so its transport is
	// tied to it by hand with set_transport_info.
	org.omg.CORBA.Object obj = orb.string_to_object(IOPUtil.ior_to_string(ior));
	Object target;
	try {
	    com.ooc.OCI.Transport t = orb.get_con_factory_registry().get_factory(ior).create_with_policies(ior, new Policy[0]).connect();
	    orb.set_transport_info(obj, t.get_info());
	    target = current.get_target_credentials(obj);
	} catch (org.omg.CORBA.SystemException e) {
	    target = e;
	}
	Object received;
	try {
	    // Waits at most 30 seconds; an exception thrown on the serving thread, such as a
	    // NO_PERMISSION from the handshake, arrives wrapped in ExecutionException and is unwrapped
	    // so the caller sees it directly.
	    received = server.get(30, TimeUnit.SECONDS);
	} catch (ExecutionException e) {
	    received = e.getCause();
	}
	return new Object[] {target, received};
    }

    @Test
    @Order(1)
    void aClientOfTheTrustedCaIsAcceptedAndEachSideKnowsTheOther() throws Exception {
	Object[] r = connect(bob);
	Credentials target = (Credentials) r[0];
	Credentials received = (Credentials) r[1];
	assertEquals(DN + "Alice", attribute(target, AttrDef.AccessId));
	// A nonzero AND shows the association established trust in the target, so Bob authenticated
	// Alice.
	assertNotEquals(0, ((org.omg.SecurityLevel2.TargetCredentials) target).association_options_used() & EstablishTrustInTarget.value);

	assertEquals(CredentialsType.SecReceivedCredentials, received.credentials_type());
	assertEquals(DN + "Bob", attribute(received, AttrDef.AccessId));
	// The defining authority of Bob's access id is the CA that issued his certificate.
	assertEquals(DN + "TestCA", Opaque.decode(received.get_attributes(new AttributeType[] {AttrDef.AccessId})[0]
						      .defining_authority).toString());
	// The mechanism string is the SSL_IAIK prefix followed by the negotiated cipher suite, here a
	// DHE_DSS one, matching the DSA keys the CA tool makes.
	assertTrue(received.mechanism().startsWith("SSL_IAIK,SSL_DHE_DSS_"), received.mechanism());
	assertNotEquals(0, ((org.omg.SecurityLevel2.ReceivedCredentials) received).association_options_used() & EstablishTrustInClient.value);
	assertEquals("127.0.0.1", attribute(received, AttrDef.PeerHost));
	// Both ends see the same TCP connection from opposite sides: the client's local port is the
	// server's peer port and the reverse.
	assertEquals(attribute(target, AttrDef.LocalPort), attribute(received, AttrDef.PeerPort));
	assertEquals(attribute(target, AttrDef.PeerPort), attribute(received, AttrDef.LocalPort));
    }

    @Test
    @Order(2)
    void aClientOfAnUnknownCaIsRefused() throws Exception {
	Object[] r = connect(carol);
	// Either exception on the client side passes; the server's outcome is checked strictly below.
	assertTrue(r[0] instanceof NO_PERMISSION || r[0] instanceof COMM_FAILURE, String.valueOf(r[0]));
	assertTrue(r[1] instanceof NO_PERMISSION, String.valueOf(r[1]));
	// The message must say the peer is not trusted, which separates this refusal from other
	// handshake errors.
	assertTrue(((NO_PERMISSION) r[1]).getMessage().contains("not trusted"), ((NO_PERMISSION) r[1]).getMessage());
    }

    @Test
    @Order(3)
    void aWrongPassphraseFailsBeforeAnyAcceptorOrCredentials() {
	// Counts taken before the failing call; a half-finished authentication that left credentials
	// or an acceptor behind would change them.
	int owned = current.own_credentials().length;
	int acceptors = ((com.ooc.CORBA.BOA) SL2.boa()).get_acc_registry().get_acceptors().length;
	assertThrows(BAD_PARAM.class, () -> authenticate("alice", "pw-bob", true));
	assertEquals(owned, current.own_credentials().length);
	assertEquals(acceptors, ((com.ooc.CORBA.BOA) SL2.boa()).get_acc_registry().get_acceptors().length);
    }

    /**
     * Last: the overrides stay on the Current.
     */
    @Test
    @Order(4)
    void policiesSetOnTheCurrentAreReadBackAndChooseTheConnector() throws Exception {
	Policy[] policies = {
	    SL2.create_qop_policy(QOP.SecQOPIntegrityAndConfidentiality),
	    SL2.create_establish_trust_policy(new EstablishTrust(true, true)),
	    SL2.create_delegation_directive_policy(DelegationDirective.NoDelegate),
	    SL2.create_invoc_creds_policy(new Credentials[] {bob}),
	    SL2.create_mechanism_policy(new String[] {"IIOP"})};
	// Each policy must come back by its own type as the very same object, and the trusted
	// authority policy still answers at type 1000, so earlier overrides survive ADD_OVERRIDE calls
	// of other types.
	current.set_overrides(policies, SetOverrideType.ADD_OVERRIDE);
	for (Policy p : policies)
	    assertSame(p, current.get_policy(p.policy_type()));
	assertSame(trusted_authorities, current.get_policy(1000));

	// The target offers SSL only.
	com.ooc.OCI.Connector c = ((com.ooc.CORBA.ORB) SL2.orb()).get_con_factory_registry().get_factory(ior)
	    .create_with_policies(ior, new Policy[0]);
	assertTrue(c instanceof DummyConnector, String.valueOf(c));
	COMM_FAILURE e = assertThrows(COMM_FAILURE.class, c::connect);
	assertEquals(23, e.minor);

	// Setting the mechanism policy to the one Bob's credentials use makes the same factory return
	// this package's Connector, so the connector choice follows the mechanism policy on the
	// Current.
	current.set_overrides(new Policy[] {SL2.create_mechanism_policy(new String[] {bob.mechanism()})}, SetOverrideType.ADD_OVERRIDE);
	assertTrue(((com.ooc.CORBA.ORB) SL2.orb()).get_con_factory_registry().get_factory(ior)
		   .create_with_policies(ior, new Policy[0]) instanceof Connector);
    }
}
