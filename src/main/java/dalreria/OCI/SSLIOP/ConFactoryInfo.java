/*
 * Merges two parent ConFactoryInfo interfaces into one type without new members.
 */
package dalreria.OCI.SSLIOP;

public interface ConFactoryInfo extends com.ooc.OCI.ConFactoryInfo, dalreria.OCI.Security.ConFactoryInfo
{
}
