package dalreria.corba;

import static org.junit.jupiter.api.Assertions.*;

import com.ooc.OCI.Acceptor;

import dalreria.SL2;
import dalreria.seciop.SECIOP_OCI_TopLevelAcceptor;
import dalreria.seciop.SECIOP_OCI_TopLevelAcceptorInfo;
import dalreria.tools.CA;
import dalreria.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedProfile;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.SecAttribute;
import org.omg.Security.SecurityMechanismData;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;

/**
 * IORs of a server started with SSL and SECIOP on (SL2.init_with_boa, SSL authentication with a
 * CA-made file and enable_server=true), their components through IOPUtil, and the IOR tool,
 * IOPUtil.main, run on files.
 */
class IOPUtilTest {

    /**
     * The object key in every profile these tests build; the tool prints it in hex.
     */
    private static final byte[] KEY = "obj".getBytes();

    @TempDir
    static Path dir;

    /**
     * Set once in start. The SSL credentials supply the options the SSL component is expected to
     * carry.
     */
    private static Credentials ssl_creds_;
    private static Acceptor ssl_acceptor_;
    private static Acceptor seciop_acceptor_;

    @BeforeAll
    static void start() {
	// The CA file must exist before the server certificate is signed with it. Its passphrase
	// secret1 must match the one in the authentication data below.
	String ca = dir.resolve("ca.pem").toString();
	String server = dir.resolve("server.pem").toString();
	CA.main(new String[] {"generate", "-ca", "-filename", ca, "-commonName", "TestCA"});
	CA.main(new String[] {"generate", "-use-ca", ca, "-filename", server, "-commonName", "Server",
			      "-passwd", "secret1"});

	// SECIOP and SSLIOP server roles, and loopback hosts, must be in the properties before
	// init_with_boa. Only then does the BOA register their acceptors.
	Properties props = new Properties();
	props.put("dalreria.seciop", "server");
	props.put("dalreria.seciop.host", "127.0.0.1");
	props.put("dalreria.ssliop", "server");
	props.put("ooc.boa.host", "127.0.0.1");
	SL2.init_with_boa(new String[0], props);

	// Newline-separated key=value authentication data. ssl_port=0 leaves the port to the system,
	// so the tests read the bound port from the acceptor info later.
	String auth = "cert_file=" + server + "\npassphrase=\"secret1\"\nenable_server=true\nssl_port=0\n";
	CredentialsHolder creds = new CredentialsHolder();
	SL2.get_current().principal_authenticator().authenticate(0, "SSL", null, auth.getBytes(),
								 new SecAttribute[0], creds,
								 new OpaqueHolder(), new OpaqueHolder());
	ssl_creds_ = creds.value;

	// Acceptors are told apart by class. The two fields stay null if either kind is absent.
	for (Acceptor a : ((com.ooc.CORBA.BOA) SL2.boa()).get_acc_registry().get_acceptors()) {
	    if (a instanceof SECIOP_OCI_TopLevelAcceptor)
		seciop_acceptor_ = a;
	    else if (a instanceof dalreria.ssliop.iaik.Acceptor)
		ssl_acceptor_ = a;
	}
    }

    /** Runs the IOR tool on the file; gives what it printed on standard output and error. */
    private static String[] run_tool(String file) {
	// Both streams are saved and restored in finally, so a timeout or exception does not leave the
	// test JVM writing into the buffers.
	PrintStream out = System.out;
	PrintStream err = System.err;
	ByteArrayOutputStream o = new ByteArrayOutputStream();
	ByteArrayOutputStream e = new ByteArrayOutputStream();
	System.setOut(new PrintStream(o, true));
	System.setErr(new PrintStream(e, true));
	try {
	    // assertTimeoutPreemptively runs the tool on another thread and aborts after ten seconds,
	    // so a hanging tool fails the test instead of blocking it.
	    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> IOPUtil.main(new String[] {file}));
	} finally {
	    System.setOut(out);
	    System.setErr(err);
	}
	return new String[] {o.toString(), e.toString()};
    }

    @Test
    void toolDumpsTheSslAndSeciopComponentsOfAnIorTheServerWrote() throws Exception {
	// The SSL acceptor makes the IIOP profile with its component; the SECIOP acceptor, with no
	// mechanism credentials, adds its port component to that profile.
	IORHolder ior = new IORHolder(IOPUtil.create_IOR("IDL:Test:1.0", new TaggedProfile[0]));
	ssl_acceptor_.add_profile(KEY, ior);
	seciop_acceptor_.add_profile(KEY, ior);
	Path file = dir.resolve("server.ior");
	// The file holds the stringified IOR followed by a newline, as a server would write it.
	Files.writeString(file, IOPUtil.ior_to_string(ior.value) + "\n");

	// The expected ports pass through adjust_port, so they compare equal to the decimal ports the
	// tool prints.
	int ssl_port = IOPUtil.adjust_port(
	    ((dalreria.ssliop.iaik.AcceptorInfo) ssl_acceptor_.get_info()).port());
	int seciop_port = IOPUtil.adjust_port(((dalreria.seciop.iiop.AcceptorInfo)
	    ((SECIOP_OCI_TopLevelAcceptorInfo) seciop_acceptor_.get_info()).lower_acceptor_info()).port());

	// Carriage returns are dropped so the expected lines match on systems whose line separator is
	// \r\n.
	String out = run_tool(file.toString())[0].replace("\r", "");
	// One profile, tag 0, whose body port is 0; the real ports appear only in the components.
	assertTrue(out.startsWith("Type: IDL:Test:1.0\nNumber of Profiles: 1\nProfile # 0\nProfile: Tag = 0\n"), out);
	assertTrue(out.contains("  Host:    127.0.0.1\n  Port:    0\n  Key:      0x" + Util.toHexString(KEY) + "\n"), out);
	// The SSL component shows the target's supported options in hex without a prefix, taken from
	// the same credentials the acceptor used.
	assertTrue(out.contains("  Component.tag = 20\n\tport = " + ssl_port + "\n\ttarget supports = "
				+ Integer.toHexString(ssl_creds_.accepting_options_supported()) + "\n"), out);
	// The SECIOP line pads "port" with spaces; the expected text must match that spacing exactly.
	assertTrue(out.contains("  Component.tag = 123\n\tport             = " + seciop_port + "\n"), out);
    }

    @Test
    void sslAndSeciopComponentsRoundTripAHighPort() {
	// add_to_ssliop_profile creates the IIOP profile in the empty IOR, and add_to_seciop_profile
	// adds its component to that profile. Ports 40000 and 40001 are above 32767, testing ports
	// beyond the signed 16-bit range.
	IOR ior = IOPUtil.create_IOR("IDL:Test:1.0", new TaggedProfile[0]);
	TaggedComponent ssl = IOPUtil.create_ssliop_tagged_component(ssl_creds_, 40000);
	IOPUtil.add_to_ssliop_profile("127.0.0.1", KEY, new TaggedComponent[] {ssl}, ior);
	IOPUtil.add_to_seciop_profile("127.0.0.1", 40001, KEY, new TaggedComponent[0], ior);

	// A round trip through the string form, so the checks read what was encoded rather than the
	// objects in memory.
	IOR back = IOPUtil.string_to_ior(IOPUtil.ior_to_string(ior));
	// SSL and SECIOP share the one IIOP profile (tag 0).
	assertEquals(1, back.profiles.length);
	assertEquals(0, back.profiles[0].tag);
	assertTrue(IOPUtil.supports_ssliop(back));
	assertEquals(40000, IOPUtil.get_ssliop_port(back));
	assertEquals(40001, IOPUtil.get_seciop_port(back));
	assertArrayEquals(KEY, IOPUtil.get_ssliop_object_key(back));
	SecurityMechanismData[] mechs = IOPUtil.get_ssliop_security_mechanisms(back);
	assertEquals(1, mechs.length);
	// The mechanism is named by the SSL component tag as a decimal string.
	assertEquals("20", mechs[0].mechanism);
	assertEquals(ssl_creds_.accepting_options_supported(), mechs[0].options_supported);
	assertEquals(ssl_creds_.accepting_options_required(), mechs[0].options_required);

	// A SECIOP profile made afresh carries its port only in the component; the body port is 0.
	IOR fresh = IOPUtil.create_IOR("IDL:Test:1.0", new TaggedProfile[] {
	    IOPUtil.create_seciop_profile("127.0.0.1", 40002, KEY)});
	fresh = IOPUtil.string_to_ior(IOPUtil.ior_to_string(fresh));
	// get_iiop_port reads the profile body, which create_seciop_profile leaves at 0.
	assertEquals(0, IOPUtil.get_iiop_port(fresh));
	assertEquals(40002, IOPUtil.get_seciop_port(fresh));
    }

    @Test
    void toolReportsAMalformedIorAndAMissingFile() throws Exception {
	// A corbaloc URL is not a stringified IOR. The tool prints nothing on standard output and
	// reports INV_OBJREF on standard error.
	Path bad = dir.resolve("bad.ior");
	Files.writeString(bad, "corbaloc::127.0.0.1:2809/Key\n");
	String[] printed = run_tool(bad.toString());
	assertEquals("", printed[0]);
	assertTrue(printed[1].startsWith("org.omg.CORBA.INV_OBJREF"), printed[1]);

	// A path that was never written: the tool names the file in its error and prints nothing else.
	String missing = dir.resolve("missing.ior").toString();
	printed = run_tool(missing);
	assertEquals("", printed[0]);
	assertEquals("Cannot read file " + missing, printed[1].trim());
    }
}
