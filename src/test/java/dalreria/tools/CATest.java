/*
 * Runs the CA tool as a user would, through CA.main and Util.read_certfile, with standard output
 * swapped for a buffer before each test and standard output and input put back after it. Tests
 * check the printed messages, the files written in a temporary directory and the key and chain
 * read back; typed feeds passphrase answers one line at a time for the prompt test.
 */
package dalreria.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.x509.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CA tool run through its own entry points (CA.main for generate and verify, Util.read_certfile
 * as dump does), with standard output captured.
 */
class CATest {
    @TempDir
    Path dir;

    /**
     * Saved when JUnit builds the instance, once per test, so restore puts back whatever streams
     * were in place before capture.
     */
    private final PrintStream saved_out_ = System.out;
    private final InputStream saved_in_ = System.in;
    private ByteArrayOutputStream out_;

    @BeforeEach
    void capture() {
	out_ = new ByteArrayOutputStream();
	// Autoflush on, so everything printed is already in out_ when output() reads it.
	System.setOut(new PrintStream(out_, true));
    }

    @AfterEach
    void restore() {
	System.setOut(saved_out_);
	System.setIn(saved_in_);
    }

    private String output() {
	return out_.toString();
    }

    private String file(String name) {
	return dir.resolve(name).toString();
    }

    private String make_ca(String name, String common_name) {
	// A CA certificate without -passwd; later calls pass the returned path as the -use-ca
	// argument.
	CA.main(new String[] {"generate", "-ca", "-filename", file(name), "-commonName", common_name});
	return file(name);
    }

    @Test
    void generatesCaAndCertificateThatVerifyAndReadBack() throws Exception {
	String ca = make_ca("ca.pem", "TestCA");
	String alice = file("alice.der");
	CA.main(new String[] {"generate", "-use-ca", ca, "-filename", alice, "-encoding", "der",
			      "-commonName", "Alice"});
	assertTrue(output().contains("Cert chain written to " + alice + " using DER"), output());
	// A DER file begins with a SEQUENCE tag whereas PEM begins with text, so this shows the
	// -encoding der switch took effect.
	assertEquals(0x30, Files.readAllBytes(dir.resolve("alice.der"))[0], "a DER SEQUENCE, not PEM text");

	CA.main(new String[] {"verify", alice});
	assertTrue(output().contains("Certificates verify."), output());

	Subject s = Util.read_certfile(alice);
	X509Certificate[] chain = s.cert_chain_;
	// The chain holds the leaf first and the issuing CA second, checked by matching chain[0]'s
	// issuer to chain[1]'s subject and comparing chain[1] byte for byte with the certificate in
	// ca.pem.
	assertEquals(2, chain.length);
	assertEquals("C=US,L=Anytown,O=Examplecorp,CN=Alice", s.subject_.toString());
	assertEquals(chain[1].getSubjectDN(), chain[0].getIssuerDN());
	assertEquals("C=US,L=Anytown,O=Examplecorp,CN=TestCA", chain[1].getSubjectDN().toString());
	assertArrayEquals(Util.read_certfile(ca).own_cert().getEncoded(), chain[1].getEncoded());
	// The key read back belongs to the leaf certificate.
	assertEquals("DSA", s.private_key_.getAlgorithm());
	// Signing with the stored key and verifying with the leaf's public key proves the two belong
	// together.
	Signature sig = Signature.getInstance("SHA1withDSA");
	sig.initSign(s.private_key_);
	sig.update(new byte[] {1, 2, 3});
	byte[] signature = sig.sign();
	sig.initVerify(chain[0].getPublicKey());
	sig.update(new byte[] {1, 2, 3});
	assertTrue(sig.verify(signature));
    }

    @Test
    void expiryCountsMinutesHoursAndMonths() {
	long now = System.currentTimeMillis();
	// Each expectation allows 5 seconds of slack for the time between reading now and the call;
	// for example 90m is 90 times 60000 ms, 5400000 ms after now.
	assertEquals(now + 90 * 60_000L, CA.get_expiry("90m").getTime(), 5_000);
	assertEquals(now + 12 * 3_600_000L, CA.get_expiry("12h").getTime(), 5_000);
	Calendar cal = Calendar.getInstance();
	cal.add(Calendar.MONTH, 3);
	// Both the o and x suffixes count as months here: 3o is three months ahead and 6x six, the
	// calendar being moved three more before the second check.
	assertEquals(cal.getTimeInMillis(), CA.get_expiry("3o").getTime(), 5_000);
	cal.add(Calendar.MONTH, 3);
	assertEquals(cal.getTimeInMillis(), CA.get_expiry("6x").getTime(), 5_000);
	// A unit letter with no digits fails to parse as a number.
	assertThrows(NumberFormatException.class, () -> CA.get_expiry("m"));
    }

    /** Gives one line per read, as a terminal does, so each prompt reads just its answer. */
    private static InputStream typed(String... lines) {
	// Each answer ends in a newline, the last one too, so every prompt reads one complete line.
	byte[] data = (String.join("\n", lines) + "\n").getBytes(StandardCharsets.US_ASCII);
	return new InputStream() {
	    int pos_ = 0;
	    public int read() {
		return pos_ < data.length ? data[pos_++] : -1;
	    }
	    // Stops after copying a newline so one buffered read never takes the next answer too; once
	    // the data is used up it returns -1.
	    public int read(byte[] b, int off, int len) {
		if (pos_ >= data.length) return -1;
		int n = 0;
		while (n < len && pos_ < data.length) {
		    b[off + n++] = data[pos_];
		    if (data[pos_++] == '\n') break;
		}
		return n;
	    }
	};
    }

    @Test
    void wrongPasswordPromptsAgain() {
	String ca = make_ca("ca.pem", "TestCA");
	String alice = file("alice.pem");
	CA.main(new String[] {"generate", "-use-ca", ca, "-filename", alice, "-commonName", "Alice",
			      "-passwd", "secret1"});
	System.setIn(typed("wrong", "secret1"));
	Subject s = Util.read_certfile(alice);
	assertEquals("DSA", s.private_key_.getAlgorithm());
	String prompt = "Enter passphrase for private key in " + alice + ":";
	// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
	// occurrence even when the text ends with the prompt: two prompts and one retry message.
	assertEquals(2, output().split(prompt, -1).length - 1, output());
	assertEquals(1, output().split("Bad password.  Try again.", -1).length - 1, output());
    }

    @Test
    void chainWithAnotherCasCertificateDoesNotVerify() {
	String ca = make_ca("ca.pem", "TestCA");
	String other = make_ca("other.pem", "OtherCA");
	String alice = file("alice.pem");
	CA.main(new String[] {"generate", "-use-ca", ca, "-filename", alice, "-commonName", "Alice"});
	Subject s = Util.read_certfile(alice);
	// Keeps Alice's leaf, issued by TestCA, but puts OtherCA's certificate after it as issuer, so
	// the leaf's signature does not check against the next certificate.
	s.cert_chain_ = new X509Certificate[] {s.cert_chain_[0], Util.read_certfile(other).own_cert()};
	String tampered = file("tampered.pem");
	s.write_certfile(tampered, "blahblah");

	CA.main(new String[] {"verify", tampered});
	assertTrue(output().contains("Certificates do not verify."), output());
    }
}
