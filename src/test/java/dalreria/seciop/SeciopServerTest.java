package dalreria.seciop;

import static org.junit.jupiter.api.Assertions.*;

import com.ooc.OCI.Acceptor;

import dalreria.SL2;
import dalreria.corba.IOPUtil;
import dalreria.seciop.iiop.AcceptorInfo;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.IOP.IORHolder;
import org.omg.IOP.TaggedProfile;

/**
 * SECIOP start-up as a server program joins it: SL2.init_with_boa with dalreria.seciop=server,
 * then the host's part (listen on the acceptor start-up registered, add_profile), and the
 * server-side multiplexer reading SECIOP frames from a plain socket.
 */
class SeciopServerTest {

    private static final byte[] KEY = "key".getBytes();

    private static Acceptor acceptor_;
    private static int port_;

    @BeforeAll
    static void start() {
	Properties props = new Properties();
	props.put("dalreria.seciop", "server");
	props.put("dalreria.seciop.host", "127.0.0.1");
	SL2.init_with_boa(new String[0], props);

	Acceptor[] acceptors = ((com.ooc.CORBA.BOA) SL2.boa()).get_acc_registry().get_acceptors();
	assertEquals(1, acceptors.length);
	acceptor_ = acceptors[0];
	assertTrue(acceptor_ instanceof SECIOP_OCI_SECIOP_IIOPAcceptor);
	acceptor_.listen();
	// The port the lower IIOP acceptor's socket bound (port 0 was asked for).
	AcceptorInfo lower = (AcceptorInfo)
	    ((SECIOP_OCI_TopLevelAcceptorInfo) acceptor_.get_info()).lower_acceptor_info();
	port_ = IOPUtil.adjust_port(lower.port());
    }

    private static byte[] bytes(int... b) {
	byte[] out = new byte[b.length];
	for (int i = 0; i < b.length; i++)
	    out[i] = (byte) b[i];
	return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
	byte[] out = Arrays.copyOf(a, a.length + b.length);
	System.arraycopy(b, 0, out, a.length, b.length);
	return out;
    }

    /** Sends the bytes on a new connection to the SECIOP port and reads n bytes of answer. */
    private static byte[] exchange(byte[] sent, int n) throws Exception {
	try (Socket s = new Socket("127.0.0.1", port_)) {
	    s.setSoTimeout(10_000);
	    s.getOutputStream().write(sent);
	    byte[] answer = new byte[n];
	    new DataInputStream(s.getInputStream()).readFully(answer);
	    return answer;
	}
    }

    /** Waits up to ten seconds for the per-connection listener threads, blocked in accept, to end. */
    private static boolean listenersEnd() throws InterruptedException {
	for (int i = 0; i < 100; i++) {
	    if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("LISTENER")))
		return true;
	    Thread.sleep(100);
	}
	return false;
    }

    @Test
    void startUpListensWritesTheBoundPortAndBuildsTheVault() throws Exception {
	// Listening: a clear GIOP message on the SECIOP port is answered with a GIOP MessageError,
	// and the connection's end wakes the thread that waits for its secure transports.
	assertArrayEquals(bytes('G', 'I', 'O', 'P', 1, 0, 0, 6, 0, 0, 0, 0),
			  exchange(bytes('G', 'I', 'O', 'P', 1, 0, 0, 0, 0, 0, 0, 0), 12));
	assertTrue(listenersEnd());

	// With no mechanism credentials SECIOP adds only its port component, to the IIOP profile
	// the ORB's own acceptor wrote first. The ephemeral port is above 32767 on common systems,
	// so it also travels as a negative short.
	IORHolder ior = new IORHolder(IOPUtil.create_IOR("IDL:Test:1.0", new TaggedProfile[] {
	    IOPUtil.create_iiop_profile("127.0.0.1", 0, KEY)}));
	acceptor_.add_profile(KEY, ior);
	assertNotNull(IOPUtil.get_seciop_tagged_component(ior.value, IOPUtil.TAG_SECIOP_INET_SEC_TRANS));
	assertEquals(port_, IOPUtil.get_seciop_port(ior.value));

	assertNotNull(SECIOP.get_vault());
	assertTrue(Arrays.asList(SL2.get_vendor_initializer().get_vaults()).contains(SECIOP.get_vault()));
    }

    @Test
    void multiplexerFramesMessageInContextInEitherByteOrder() throws Exception {
	// Two MessageInContext frames in one write, the second little-endian (flag bit 0x01). Each
	// names a client context the target does not hold, so each is answered, big-endian, with a
	// DiscardContext frame naming that context.
	byte[] big = bytes('S', 'E', 'C', 'P', 1, 0, 0, 5, 0, 0, 0, 23,
			   0, 0, 0, 0,          // CIDClient
			   0, 0, 0, 7, 0, 0, 0, 0,   // context id 7
			   0, 0, 0, 1,          // SecTokenTypeMIC
			   0, 0, 0, 3, 1, 2, 3);   // token
	byte[] little = bytes('S', 'E', 'C', 'P', 1, 0, 1, 5, 23, 0, 0, 0,
			      0, 0, 0, 0,
			      9, 0, 0, 0, 0, 0, 0, 0,   // context id 9
			      1, 0, 0, 0,
			      3, 0, 0, 0, 1, 2, 3);
	byte[] discard7 = bytes('S', 'E', 'C', 'P', 1, 0, 0, 3, 0, 0, 0, 16,
				0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0);
	byte[] discard9 = bytes('S', 'E', 'C', 'P', 1, 0, 0, 3, 0, 0, 0, 16,
				0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0);
	assertArrayEquals(concat(discard7, discard9), exchange(concat(big, little), 56));

	// After an answered frame, a header announcing more than the largest message ends the
	// connection at once, while the peer still holds it open.
	int size = SECIOP.MAX_MESSAGE_SIZE + 1;
	try (Socket s = new Socket("127.0.0.1", port_)) {
	    s.getOutputStream().write(big);
	    new DataInputStream(s.getInputStream()).readFully(new byte[discard7.length]);
	    s.getOutputStream().write(bytes('S', 'E', 'C', 'P', 1, 0, 0, 5,
					    size >>> 24, (size >> 16) & 0xff, (size >> 8) & 0xff, size & 0xff));
	    assertTrue(listenersEnd());
	}
    }
}
