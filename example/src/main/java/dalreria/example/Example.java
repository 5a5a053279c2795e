// The example plays the ORB's part: the com.ooc ORB stand-in has no GIOP engine, so this class does
// what the ORB would do around one request and no more. The server asks the acceptor that
// authentication registered on the BOA for the IOR, listens, accepts one connection and tells the
// ORB which transport the thread serves; the client asks the connection factory that start-up
// registered with the ORB for a connector and tells the ORB which transport the reference was
// reached through. Certificates, trust, policies and credentials are all the library's.
package dalreria.example;

import com.ooc.OCI.Acceptor;
import com.ooc.OCI.Buffer;
import com.ooc.OCI.Connector;
import com.ooc.OCI.Transport;

import iaik.asn1.structures.Name;
import iaik.utils.KeyAndCertificate;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import dalreria.SL2;
import dalreria.SecLev2.TrustedAuthority;
import dalreria.SecLev2.TrustedAuthorityPolicyContent;
import dalreria.corba.AttrDef;
import dalreria.corba.IOPUtil;
import dalreria.corba.MechUtil;
import dalreria.corba.Opaque;

import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;
import org.omg.IOP.TaggedProfile;
import org.omg.Security.AttributeType;
import org.omg.Security.EstablishTrustInClient;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;

public class Example {

    static final byte[] OBJECT_KEY = "Example".getBytes(StandardCharsets.US_ASCII);

    public static void main(String[] args) throws Exception {
	String mode = args.length == 0 ? "" : args[0];
	try {
	    if (mode.equals("server") && (args.length == 4 || args.length == 5))
		server(ssl_props("server"), ssl_auth(args[1], args[2], true), args[3], ca(args, 4));
	    else if (mode.equals("client") && (args.length == 5 || args.length == 6))
		client(ssl_props("client"), ssl_auth(args[1], args[2], false), args[3], args[4], ca(args, 5));
	    else if (mode.equals("iiop-server") && args.length == 2)
		server(iiop_props("server"), null, args[1], null);
	    else if (mode.equals("iiop-client") && args.length == 3)
		client(iiop_props("client"), null, args[1], args[2], null);
	    else {
		System.err.println("usage: Example server <cert-file> <passphrase> <ior-file> [<trusted-ca-file>]");
		System.err.println("       Example client <cert-file> <passphrase> <ior-file> <message> [<trusted-ca-file>]");
		System.err.println("       Example iiop-server <ior-file>");
		System.err.println("       Example iiop-client <ior-file> <message>");
		System.exit(2);
	    }
	} catch (org.omg.CORBA.SystemException | IOException e) {
	    System.err.println(mode + ": " + e);
	    System.exit(1);
	}
	System.exit(0);
    }

    /**
     * SSLIOP alone; the host is loopback unless ooc.boa.host is given.
     */
    static Properties ssl_props(String mode) {
	Properties props = new Properties();
	props.put("dalreria.ssliop", mode);
	props.put("dalreria.seciop", "off");
	props.put("ooc.boa.host", System.getProperty("ooc.boa.host", "127.0.0.1"));
	return props;
    }

    /**
     * IIOP alone; SL2 authenticates the IIOP credentials itself (dalreria.allow_iiop).
     */
    static Properties iiop_props(String mode) {
	Properties props = new Properties();
	props.put("dalreria.iiop", mode);
	props.put("dalreria.allow_iiop", "true");
	props.put("dalreria.ssliop", "off");
	props.put("dalreria.seciop", "off");
	props.put("ooc.boa.host", System.getProperty("ooc.boa.host", "127.0.0.1"));
	return props;
    }

    static String ssl_auth(String cert_file, String passphrase, boolean enable_server) {
	return "cert_file=" + cert_file + "\npassphrase=\"" + passphrase + "\"\nenable_server=" + enable_server + "\n";
    }

    static String ca(String[] args, int i) {
	return args.length > i ? args[i] : null;
    }

    static void server(Properties props, String auth, String ior_file, String ca_file) throws Exception {
	SL2.init_with_boa(new String[0], props);
	dalreria.SecLev2.Current current = (dalreria.SecLev2.Current) SL2.get_current();
	if (auth != null) {
	    // The server asks each client for its certificate.
	    Credentials own = authenticate(current, auth, ca_file);
	    own.accepting_options_required((short) (own.accepting_options_required() | EstablishTrustInClient.value));
	}

	Acceptor acceptor = ((com.ooc.CORBA.BOA) SL2.boa()).get_acc_registry().get_acceptors()[0];
	IORHolder ior = new IORHolder(new IOR("IDL:dalreria/example/Example:1.0", new TaggedProfile[0]));
	acceptor.add_profile(OBJECT_KEY, ior);
	try (FileWriter out = new FileWriter(ior_file)) {
	    out.write(IOPUtil.ior_to_string(ior.value) + "\n");
	}
	System.out.println("server: IOR written to " + ior_file);

	acceptor.listen();
	Transport transport = acceptor.accept();
	((com.ooc.CORBA.ORB) SL2.orb()).set_current_transport_info(transport.get_info());
	Buffer length = new Buffer(4);
	transport.receive(length, true);
	byte[] l = length.data();
	Buffer message = new Buffer(((l[0] & 0xff) << 24) | ((l[1] & 0xff) << 16) | ((l[2] & 0xff) << 8) | (l[3] & 0xff));
	transport.receive(message, true);
	System.out.println("server: received \"" + new String(message.data(), StandardCharsets.UTF_8) + "\"");
	print("server: client", current.received_credentials());
	transport.close();
    }

    static void client(Properties props, String auth, String ior_file, String text, String ca_file) throws Exception {
	SL2.init(new String[0], props);
	dalreria.SecLev2.Current current = (dalreria.SecLev2.Current) SL2.get_current();
	if (auth != null)
	    authenticate(current, auth, ca_file);

	String ior = IOPUtil.get_ior("file:" + ior_file);
	com.ooc.CORBA.ORB orb = (com.ooc.CORBA.ORB) SL2.orb();
	org.omg.CORBA.Object obj = orb.string_to_object(ior);
	IOR target = IOPUtil.string_to_ior(ior);
	Connector connector = orb.get_con_factory_registry().get_factory(target).create_with_policies(target, new Policy[0]);
	Transport transport = connector.connect();
	orb.set_transport_info(obj, transport.get_info());
	byte[] m = text.getBytes(StandardCharsets.UTF_8);
	Buffer message = new Buffer(4 + m.length);
	byte[] d = message.data();
	d[0] = (byte) (m.length >> 24); d[1] = (byte) (m.length >> 16); d[2] = (byte) (m.length >> 8); d[3] = (byte) m.length;
	System.arraycopy(m, 0, d, 4, m.length);
	transport.send(message, true);
	System.out.println("client: sent \"" + text + "\"");
	print("client: server", current.get_target_credentials(obj));
	transport.close();
    }

    /**
     * A trusted-CA file first becomes a TrustedAuthorityPolicy on the Current, which the
     * credentials read when they are made. The mechanism leaves out the anonymous suites, with
     * which a server cannot ask for the client's certificate.
     */
    static Credentials authenticate(dalreria.SecLev2.Current current, String auth, String ca_file) throws Exception {
	if (ca_file != null) {
	    Name ca = (Name) new KeyAndCertificate(ca_file).getCertificateChain()[0].getSubjectDN();
	    TrustedAuthority[] tas = {new TrustedAuthority("SSL", Opaque.encodeDirectoryName(ca.getEncoded()).getEncoding(), 1)};
	    Policy policy = SL2.create_trusted_authority_policy(new TrustedAuthorityPolicyContent(tas, tas, tas));
	    current.set_overrides(new Policy[] {policy}, SetOverrideType.ADD_OVERRIDE);
	}
	CredentialsHolder own = new CredentialsHolder();
	current.principal_authenticator().authenticate(0, MechUtil.SSL_NON_ANON_MECH, null, auth.getBytes(StandardCharsets.UTF_8),
						       new SecAttribute[0], own, new OpaqueHolder(), new OpaqueHolder());
	return own.value;
    }

    /**
     * The AccessId of SSL credentials, the peer's address of IIOP ones.
     */
    static void print(String who, Credentials creds) throws Exception {
	if (creds.mechanism().startsWith("IIOP"))
	    System.out.println(who + " " + creds.mechanism() + " credentials, PeerHost " + attribute(creds, AttrDef.PeerHost)
			       + ", PeerPort " + attribute(creds, AttrDef.PeerPort));
	else
	    System.out.println(who + " AccessId: " + attribute(creds, AttrDef.AccessId));
    }

    static Opaque attribute(Credentials creds, AttributeType type) throws Exception {
	return Opaque.decode(creds.get_attributes(new AttributeType[] {type})[0].value);
    }
}
