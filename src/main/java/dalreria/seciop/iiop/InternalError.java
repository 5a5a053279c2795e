/*
 * Unchecked error that Transport throws for a negative timeout argument.
 */
package dalreria.seciop.iiop;

final class InternalError
    extends Error
{
    public InternalError() {
        super("OCI SECIOP IIOP internal error" +
              " (send bug-report to support@orb-vendor.example)");
    }
}
