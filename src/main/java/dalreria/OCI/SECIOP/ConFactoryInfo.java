/*
 * Merges two parent ConFactoryInfo interfaces and adds lower_transport_info access.
 */
package dalreria.OCI.SECIOP;

public interface ConFactoryInfo extends com.ooc.OCI.ConFactoryInfo, dalreria.OCI.Security.ConFactoryInfo
{
    com.ooc.OCI.TransportInfo lower_transport_info();
}
