package dalreria.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DebugTest {

    // Debug reads the standard input it finds when the class loads.
    static {
	System.setIn(new ByteArrayInputStream("x\nr\ng\ng\n".getBytes()));
    }

    @Test
    void mainStopsAtTaggedBreakpointsReadingStdin() {
	PrintStream old = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	System.setOut(new PrintStream(out, true));
	try {
	    Debug.main(new String[0]);
	    // The answers are used up: a further breakpoint returns at the end of input.
	    assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> Debug.breakpoint("end"));
	} finally {
	    System.setOut(old);
	}
	String text = out.toString();
	// "before" twice (its break and the r answer), "no op" never, "after" once.
	assertEquals(2, text.split("User break: before", -1).length - 1, text);
	assertFalse(text.contains("no op"));
	assertEquals(1, text.split("User break: after", -1).length - 1, text);
    }

    @Test
    void tagsFromAFile(@TempDir Path dir) throws Exception {
	Path cfg = dir.resolve("debug.cfg");
	Files.writeString(cfg, "debug=true\nSSL=true\nIIOP=TRUE\n");
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Debug.setPrintStream(new PrintStream(out, true));
	Debug.init(cfg.toString());
	assertTrue(Debug.debug("SSL"));
	assertFalse(Debug.debug("IIOP"));
	Debug.println("IIOP", "hidden");
	Debug.println("SSL", "shown");
	Debug.println("again");
	Debug.setPrefix("> ");
	Debug.println("once");
	Debug.setPrefix("");
	assertEquals("shown\nagain\n> once\n", out.toString());

	Debug.init(dir.resolve("missing.cfg").toString());
	assertFalse(Debug.debug);
	assertFalse(Debug.getDebugging("SSL"));
    }
}
