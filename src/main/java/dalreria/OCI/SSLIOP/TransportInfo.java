/*
 * Merges two parent TransportInfo interfaces into one type without new members.
 */
package dalreria.OCI.SSLIOP;

public interface TransportInfo extends com.ooc.OCI.TransportInfo, dalreria.OCI.Security.TransportInfo
{
}
