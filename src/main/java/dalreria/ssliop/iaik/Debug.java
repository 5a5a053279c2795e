/*
 * Extends the shared debug class with an SSL category name.
 */
package dalreria.ssliop.iaik;

public class Debug
  extends dalreria.util.Debug
{
  final public static String SSL = "SSL";
}
