/*
 * Exposes the shared IOP utility class under this SSLIOP package.
 */
package dalreria.ssliop.iaik;

public class IOPUtil
  extends dalreria.corba.IOPUtil
{
}
