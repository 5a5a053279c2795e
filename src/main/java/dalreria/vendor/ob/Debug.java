/*
 * Extends the shared debug utility with a VENDOR_OB key for this package's debug calls.
 */
package dalreria.vendor.ob;

public class Debug extends dalreria.util.Debug {
	static public final String VENDOR_OB = "VENDOR_OB";
}
