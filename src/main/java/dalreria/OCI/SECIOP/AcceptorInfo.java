/*
 * Merges two parent AcceptorInfo interfaces and adds lower_transport_info access.
 */
package dalreria.OCI.SECIOP;

public interface AcceptorInfo extends com.ooc.OCI.AcceptorInfo, dalreria.OCI.Security.AcceptorInfo
{
    com.ooc.OCI.TransportInfo lower_transport_info();
}
