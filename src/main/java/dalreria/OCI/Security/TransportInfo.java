/*
 * Extends com.ooc.OCI.TransportInfo with accessors for an Orientation, a mechanism string and peer
 * Credentials.
 */
package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/TransportInfo:1.0
//
public interface TransportInfo
    extends com.ooc.OCI.TransportInfo
{
    Orientation orientation();

    String mechanism();

    org.omg.SecurityLevel2.Credentials peer_credentials();
}
