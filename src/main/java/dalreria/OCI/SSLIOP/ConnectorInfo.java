/*
 * Merges two parent ConnectorInfo interfaces into one type without new members.
 */
package dalreria.OCI.SSLIOP;

public interface ConnectorInfo extends com.ooc.OCI.ConnectorInfo, dalreria.OCI.Security.ConnectorInfo
{
}
