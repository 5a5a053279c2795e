/*
 * Provides tag-based debug output and an interactive console breakpoint, all through static state.
 * init loads tag flags from a properties file and sets the global debug flag from its "debug"
 * entry; a tag is on only when its property equals "true". The print methods write only when their
 * tag or ALL is on, and the tagless forms reuse the last tag that passed debug(tag) or
 * println(tag, m). breakpoint prints a message to System.out, then reads console lines until one
 * starts with 'g'.
 */
package dalreria.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Properties;

public class Debug
{
    /**
     * Maps tag names to the strings "true" or "false"; a missing tag reads as false.
     */
    private static Properties tags_ = new Properties();

    private static String prefix = "";

    public static boolean debug;

    public static String ALL = "ALL";

    /**
     * Reused by print(Object) and println(Object); only debug(tag) and println(tag, m) change it.
     */
    private static String last_tag_ = "DEFAULT";

    private static PrintStream out_ = System.err;

    public static void setPrintStream(PrintStream out)
    { out_ = out; }

    public static PrintStream out() { return out_; }

    public static void setPrefix(String pre) {

	prefix = pre;

    }

    public static boolean debug(String tag) { 
	
	// Both the global flag and the tag must be on, and only then is the tag remembered.
	if (!debug || !getValue(tag)) return false; 
	
	last_tag_ = tag;
	
	return true;

    }

    public static boolean debug() { return debug; }

    public static boolean getDebugging(String tag)
    { 
	return getValue(tag);
    }

    public static void setDebugging(String tag, boolean val) {

	tags_.put(tag, (new Boolean(val)).toString());
	
    }

    /**
     * The trace goes to System.err, not to the stream set by setPrintStream.
     */
    public static void printStackTrace()
    { (new Exception("DEBUG")).printStackTrace(); }
    
    public static void print(Object m) {
	
	// Only this form adds the prefix; print(tag, m) writes m as given.
	print(last_tag_, prefix + m);

    }

    public static void print(String tag, Object m) {

	if (getDebugging(tag) || getDebugging(ALL)) out_.print(m);
	
    }

    public static void println() { out_.println(""); };

    public static void println(Object m) {
	
	println(last_tag_, m);
	
    }

    public static void println(String tag, Object m) {

	// Unlike debug(tag), this ignores the global debug flag.
	if (!getValue(tag) && !getValue(ALL)) return;

	last_tag_ = tag;
	
	out_.println(prefix + m);

    }

    private static InputStreamReader isr = new InputStreamReader(System.in);
    
    public static void breakpoint() { breakpoint(""); }
    
    public static void breakpoint(Object o) {

	char c;

	printMessage(o);
	
	printOptions();

	try {

	    do {
		
		printPrompt();
		
		// An input error or end of input leaves the loop through the empty catch, so the program
		// goes on as if 'g' were pressed.
		c = first_char_in_line();
		
		if (c == 'p') printStackTrace();
		
		if (c == 'r') printMessage(o);

		if (c == 'h') printOptions();	    
	
	    } while (c != 'g');

	} catch (java.io.IOException e) {}

    }

    public static void breakpoint(String tag, Object o) {
	
        if (getDebugging(tag)) breakpoint(o);

    }

    private static void printMessage(Object o) 
    { System.out.println("User break: " + ((o == null)?"null":o.toString())); }

    private static void printOptions() {

	System.out.println("Options: \n" +
			   "\tpress 'h' to repeat these options\n" +
			   "\tpress 'p' to print stack trace\n" + 
			   "\tpress 'r' to repeat message\n" +
			   "\tpress 's' to toggle a debug option\n" +
			   "\tpress 'g' to continue");
	
    }

    private static void printPrompt() { System.out.print("DEBUG> "); }

    // Returns the first non-whitespace character of the next input line and skips the rest of it.
    private static char first_char_in_line() throws java.io.IOException {

	char c = 10;

	int r;
	
	while (Character.isWhitespace(c = (char)(r = isr.read())));

	// A -1 read becomes the char 0xFFFF, which is not whitespace, so the first loop stops and end
	// of input is caught here.
	if (r == -1) throw new java.io.EOFException();

	while ((r = isr.read()) != 10 && r != -1);

	return c;

    }

    private static boolean getValue(String tag) {

	return tags_.getProperty(tag, "false").equals("true");
    }

    private static void load_properties(String fname) {

	// The system properties serve as defaults, so a -D setting can turn on a tag that the file
	// lacks.
	tags_ = new Properties(System.getProperties());

	FileInputStream in = null;

	try {

	    in = new FileInputStream(fname);

	    tags_.load(in);
	
	} catch (Exception e) {

	    System.err.println("Unable to open properties file: " + fname);

	    // On any failure the system-property defaults are dropped as well, and every tag but those
	    // set later reads as false.
	    tags_ = new Properties();

	    tags_.put("DEFAULT", "false");
	    
	} finally {

	    if (in != null) try { in.close(); } catch (IOException e) {}

	}

    }

    public static void init() { init("debug.cfg"); }
    
    public static void init(String fname) {

	load_properties(fname);

	// The flag is read once here; a later setDebugging("debug", ...) call does not change it.
	debug = getValue("debug");
	
    }

    public static void main(String[] args) {

	// Demo: tag 0 stops at a breakpoint, tag 1 does not, and the untagged breakpoint always stops.
	init("/dev/null");

	setDebugging("0", true);

	setDebugging("1", false);

	breakpoint("0", "before");

	breakpoint("1", "no op");

	printStackTrace();

	breakpoint("after");
    }
}
