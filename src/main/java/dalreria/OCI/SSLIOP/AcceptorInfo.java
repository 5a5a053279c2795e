/*
 * Merges two parent AcceptorInfo interfaces into one type without new members.
 */
package dalreria.OCI.SSLIOP;

public interface AcceptorInfo extends com.ooc.OCI.AcceptorInfo, dalreria.OCI.Security.AcceptorInfo
{
}
