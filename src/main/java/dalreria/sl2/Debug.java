/*
 * Supplies the SL2 tag this package passes to Debug.println.
 */
package dalreria.sl2;

public class Debug extends dalreria.util.Debug
{
  public final static String SL2 = "SL2";
}
