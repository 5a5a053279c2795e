/*
 * Adds the IIOP category name, used by this package's debug checks and prints, to the shared debug
 * utility.
 */
package dalreria.iiop;

public class Debug 
  extends dalreria.util.Debug
{
  public static final String IIOP = "IIOP";
}
