/*
 * Each test starts Example in a separate JVM built from the running java.home and class path, with
 * the temporary directory as working directory. It waits for the server to write its IOR file,
 * then runs the client against that file, and checks both exit codes and printed lines. One test
 * runs over SSL with CA-signed certificates for Alice and Bob; the other runs over plain IIOP.
 */
package dalreria.example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dalreria.tools.CA;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example as a user runs it: a server and a client, each a JVM of its own, with certificates
 * made by the CA tool.
 */
@Timeout(120)
class ExampleTest {

    /**
     * The distinguished name each peer reports for the other is this prefix plus the common name
     * given to the CA tool.
     */
    static final String DN = "C=US,L=Anytown,O=Examplecorp,CN=";

    @TempDir
    static Path dir;

    @BeforeAll
    static void certificates() {
	CA.main(new String[] {"generate", "-ca", "-filename", file("ca.pem"), "-commonName", "TestCA"});
	// The passwords must match those the tests pass to Example for the same certificate.
	CA.main(new String[] {"generate", "-use-ca", file("ca.pem"), "-filename", file("alice.pem"),
			      "-commonName", "Alice", "-passwd", "secret1"});
	CA.main(new String[] {"generate", "-use-ca", file("ca.pem"), "-filename", file("bob.pem"),
			      "-commonName", "Bob", "-passwd", "secret2"});
    }

    static String file(String name) {
	return dir.resolve(name).toString();
    }

    /**
     * Standard error is merged into the output file so every printed line lands in dir. The
     * working directory is dir, so relative file names given to Example resolve there.
     */
    static Process start(String out, String... args) throws Exception {
	List<String> command = new ArrayList<String>(Arrays.asList(
	    System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
	    "-cp", System.getProperty("java.class.path"), Example.class.getName()));
	command.addAll(Arrays.asList(args));
	return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
	    .redirectOutput(dir.resolve(out).toFile()).start();
    }

    /**
     * Runs the server until its IOR file is written, then the client; gives both outputs.
     */
    static String[] run(String[] server_args, String[] client_args, String ior_file) throws Exception {
	Process server = start("server.out", server_args);
	Process client = null;
	try {
	    Path ior = dir.resolve(ior_file);
	    // Waits for a trailing newline so a half-written IOR is not read. It also stops waiting if
	    // the server exits, so the client then fails instead of the loop hanging.
	    while (!(Files.exists(ior) && Files.readString(ior).endsWith("\n")) && server.isAlive())
		Thread.sleep(100);
	    client = start("client.out", client_args);
	    // The client runs to completion first; the server is expected to exit on its own after
	    // serving it. waitFor returns false on timeout, failing the assertion.
	    assertTrue(client.waitFor(60, TimeUnit.SECONDS));
	    assertTrue(server.waitFor(60, TimeUnit.SECONDS));
	    String[] out = {Files.readString(dir.resolve("server.out")), Files.readString(dir.resolve("client.out"))};
	    // On a non-zero exit the process's whole output becomes the failure message.
	    assertEquals(0, server.exitValue(), out[0]);
	    assertEquals(0, client.exitValue(), out[1]);
	    return out;
	} finally {
	    // In finally so no JVM outlives a failed test; it does no harm to a process that has
	    // already exited.
	    server.destroyForcibly();
	    if (client != null)
		client.destroyForcibly();
	}
    }

    @Test
    void aliceServesBobOverSsl() throws Exception {
	String[] out = run(new String[] {"server", "alice.pem", "secret1", "ior.txt"},
			   new String[] {"client", "bob.pem", "secret2", "ior.txt", "Hello Alice"}, "ior.txt");
	assertTrue(out[0].contains("server: received \"Hello Alice\""), out[0]);
	// Each side sees the other's certificate name: the server sees Bob's and the client sees
	// Alice's.
	assertTrue(out[0].contains("server: client AccessId: " + DN + "Bob"), out[0]);
	assertTrue(out[1].contains("client: server AccessId: " + DN + "Alice"), out[1]);
    }

    @Test
    void plainIiop() throws Exception {
	String[] out = run(new String[] {"iiop-server", "iiop.txt"},
			   new String[] {"iiop-client", "iiop.txt", "Hello over IIOP"}, "iiop.txt");
	assertTrue(out[0].contains("server: received \"Hello over IIOP\""), out[0]);
	// (?s) lets .* cross lines and \R matches any line break. The peer port must be a non-zero
	// number.
	assertTrue(out[0].matches("(?s).*server: client IIOP credentials, PeerHost 127\\.0\\.0\\.1, PeerPort [1-9][0-9]*\\R.*"), out[0]);
    }
}
