package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/ConFactoryInfo:1.0
//
public interface ConFactoryInfo
    extends com.ooc.OCI.ConFactoryInfo
{
}
