/*
 * Adds the SECIOP_IIOP category name used by this package's debug output.
 */
package dalreria.seciop.iiop;

public class Debug
    extends dalreria.util.Debug
{
    public static final String SECIOP_IIOP = "SECIOP_IIOP";
}
