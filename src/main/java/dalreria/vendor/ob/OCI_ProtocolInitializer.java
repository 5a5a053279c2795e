/*
 * Protocol initializer that also accepts an accept callback and exposes a ConFactory.
 */
package dalreria.vendor.ob;

import com.ooc.OCI.AcceptCB;
import com.ooc.OCI.ConFactory;

import dalreria.corba.ProtocolInitializer;

public interface OCI_ProtocolInitializer extends ProtocolInitializer {
    public void set_accept_callback( AcceptCB cb );
    public ConFactory get_con_factory();
}
