/*
 * Extends com.ooc.OCI.ConnectorInfo with accessors for a mechanism string, target security name
 * bytes, association options and initiating Credentials.
 */
package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/ConnectorInfo:1.0
//
public interface ConnectorInfo
    extends com.ooc.OCI.ConnectorInfo
{
    String mechanism();

    byte[] target_security_name();

    short association_options();

    org.omg.SecurityLevel2.Credentials initiating_credentials();
}
