/*
 * Exposes the shared CORBA IOP helpers in the IIOP package, adding nothing.
 */
package dalreria.iiop;

public class IOPUtil extends dalreria.corba.IOPUtil {
}
