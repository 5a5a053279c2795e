/*
 * Merges two parent TransportInfo interfaces, adding lower transport info, client and target
 * context ids, and a target_id_valid flag.
 */
package dalreria.OCI.SECIOP;

public interface TransportInfo extends com.ooc.OCI.TransportInfo, dalreria.OCI.Security.TransportInfo
{
    com.ooc.OCI.TransportInfo lower_transport_info();

    org.omg.SECIOP.ulonglong client_context_id();

    org.omg.SECIOP.ulonglong target_context_id();

    boolean target_id_valid();
}
