/*
 * Checks that Version.main and SL2.main print the same fixed version line. It also checks that
 * isLessThan orders versions marked final and reports when a version is not final.
 */
package dalreria;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class VersionTest {

    /**
     * Swaps System.out for an in-memory buffer and restores the old stream in finally, so a
     * throwing main cannot leave output redirected.
     */
    static String run(Runnable main) {
	PrintStream old = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	System.setOut(new PrintStream(out, true));
	try {
	    main.run();
	} finally {
	    System.setOut(old);
	}
	return out.toString();
    }

    @Test
    void mainPrintsTheVersionLine() {
	String line = "DalreRia SL2 2.0.3 Eval Thu Sep  9 08:24:19 EDT 1999";
	assertEquals(line, run(() -> Version.main(new String[0])).trim());
	assertEquals(line, run(() -> SL2.main(new String[0])).trim());
    }

    @Test
    void onlyFinalVersionsCompare() {
	Version a = new Version("x", 2, 0, 3, "final");
	Version b = new Version("x", 2, 1, 0, "final");
	assertTrue(a.isLessThan(b));
	assertFalse(b.isLessThan(a));
	// The order is strict: a version is not less than itself.
	assertFalse(a.isLessThan(a));
	// The no-argument Version is not final. The static comparison prints this message and returns
	// false.
	assertEquals("Versions are not comparable: one is not final",
		     run(() -> assertFalse(Version.isLessThan(new Version(), b))).trim());
	// The no-argument Version renders as 2_0_3 Eval when the separator is an underscore.
	assertEquals("2_0_3 Eval", new Version().getVersionString("_"));
    }
}
