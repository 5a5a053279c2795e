/*
 * Extends com.ooc.OCI.AcceptorInfo with one accessor returning an array of SecurityLevel2
 * Credentials.
 */
package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/AcceptorInfo:1.0
//
public interface AcceptorInfo
    extends com.ooc.OCI.AcceptorInfo
{
    org.omg.SecurityLevel2.Credentials[] accepting_credentials();
}
