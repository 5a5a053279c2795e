/*
 * Adds SECIOP debug channel names to the shared debug helper it extends.
 */
package dalreria.seciop;

public class Debug
    extends dalreria.util.Debug
{
	public static final String SECIOP = "SECIOP";
	public static final String SECIOP_HEXDUMPS = "SECIOP_HEXDUMPS";
	public static final String MEMORY = "MEMORY";
}

/* end of Debug */
