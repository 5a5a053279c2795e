package dalreria.vendor.ob;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import com.ooc.OCI.AcceptCB;
import com.ooc.OCI.CloseCB;

import dalreria.OCI.Security.TransportInfo;
import dalreria.OCI.Security.TransportInfoHelper;
import dalreria.corba.LocalObject;
import dalreria.corba.VendorInitializer;
import dalreria.iiop.IIOP_ProtocolInitializer;
import dalreria.seciop.SECIOP_ProtocolInitializer;
import dalreria.ssliop.iaik.SSLIOP_ProtocolInitializer;

import org.omg.CORBA.BOA;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.SecurityReplaceable.Vault;

/**
 * Vendor initializer for the com.ooc ORB. It fills the property defaults, creates the ORB (and
 * BOA), starts the IIOP, SECIOP and SSLIOP protocol initializers, hands them the accept callback
 * and registers the dispatching OCI_ConFactory with the ORB.
 */
public class OB_VendorInitializer implements VendorInitializer {

    private ORB orb_;
    private BOA boa_;
    private Properties props_;
    private OCI_ProtocolInitializer[] initializers_;
    private OCI_ConFactory con_factory_;

    public OB_VendorInitializer() {
    }

    public void init(Applet app, Properties props) {
	_A_set_defaults(props);
	orb_ = ORB.init(app, props);
	_A_init_protocols();
    }

    public void init(String[] args, Properties props) {
	_A_set_defaults(props);
	orb_ = ORB.init(args, props);
	_A_init_protocols();
    }

    public void init_with_boa(String[] args, Properties props, Properties boaprops) {
	_A_set_defaults(props);
	orb_ = ORB.init(args, props);
	boa_ = ((com.ooc.CORBA.ORB) orb_).BOA_init(args, boaprops);
	_A_init_protocols();
    }

    public void init_with_boa(String[] args, Properties props) {
	init_with_boa(args, props, props);
    }

    public ORB orb() {
	return orb_;
    }

    public BOA boa() {
	return boa_;
    }

    /**
     * The transport the calling thread serves a request on, or null outside a request.
     */
    public TransportInfo get_security_transport_info() {
	return TransportInfoHelper.narrow(((com.ooc.CORBA.ORB) orb_).get_current_transport_info());
    }

    /**
     * The client transport obj was reached through, or null.
     */
    public TransportInfo get_security_transport_info(org.omg.CORBA.Object obj) {
	return TransportInfoHelper.narrow(((com.ooc.CORBA.ORB) orb_).get_transport_info(obj));
    }

    /**
     * The vaults of the protocols that built one, in initializer order.
     */
    public Vault[] get_vaults() {
	Vector vaults = new Vector();
	for (int i = 0; i < initializers_.length; i++)
	    if (initializers_[i].get_vault() != null)
		vaults.addElement(initializers_[i].get_vault());
	Vault[] ret = new Vault[vaults.size()];
	vaults.copyInto(ret);
	return ret;
    }

    public Properties get_properties() {
	return props_;
    }

    /**
     * The dalreria.service.&lt;name&gt; properties, as name to IOR text.
     */
    public Hashtable get_services() {
	Hashtable services = new Hashtable();
	for (Enumeration e = props_.propertyNames(); e.hasMoreElements();) {
	    String key = (String) e.nextElement();
	    if (key.startsWith(DALRERIA_SERVICE_KEY))
		services.put(key.substring(DALRERIA_SERVICE_KEY.length()), props_.getProperty(key));
	}
	return services;
    }

    /**
     * The port and profile tag keys are switched off, so only the live keys get defaults.
     */
    private void _A_set_defaults(Properties props) {
	String[][] defaults = {
	    {DALRERIA_KERBEROS_SESSION_KEY, DALRERIA_KERBEROS_SESSION_DEFAULT},
	    {DALRERIA_ANONYMOUS_SSL_KEY, DALRERIA_ANONYMOUS_SSL_DEFAULT},
	    {DALRERIA_ALLOW_IIOP_KEY, DALRERIA_ALLOW_IIOP_DEFAULT},
	    {DALRERIA_SSLIOP_EXPORTABLE_KEY, DALRERIA_SSLIOP_EXPORTABLE_DEFAULT}};
	for (int i = 0; i < defaults.length; i++)
	    if (props.getProperty(defaults[i][0]) == null)
		props.put(defaults[i][0], defaults[i][1]);
	props_ = props;
    }

    private void _A_init_protocols() {
	initializers_ = new OCI_ProtocolInitializer[] {
	    new IIOP_ProtocolInitializer(),
	    new SECIOP_ProtocolInitializer(),
	    new SSLIOP_ProtocolInitializer()};
	AcceptCB accept_cb = new _A_AcceptCB();
	con_factory_ = new OCI_ConFactory(orb_);
	for (int i = 0; i < initializers_.length; i++) {
	    initializers_[i].init(orb_, boa_, props_, this);
	    initializers_[i].set_accept_callback(accept_cb);
	    if (initializers_[i].get_vault() != null && initializers_[i].get_con_factory() != null)
		con_factory_.associate_mechs(initializers_[i].get_vault(),
					     initializers_[i].get_con_factory());
	}
	((com.ooc.CORBA.ORB) orb_).get_con_factory_registry().add_factory(con_factory_);
	if (Debug.debug)
	    Debug.println(Debug.VENDOR_OB, "OB_VendorInitializer: registered " + con_factory_);
    }

    /**
     * Connects a policy manager for each accepted transport and removes it when the transport
     * closes. The Current is looked up on first use, since SL2 registers it after start-up.
     */
    private class _A_AcceptCB extends LocalObject implements AcceptCB, CloseCB {

	private dalreria.sl2.Current current_;

	private dalreria.sl2.Current _A_current() {
	    if (current_ == null) {
		try {
		    current_ = (dalreria.sl2.Current) orb_.resolve_initial_references("SecurityCurrent");
		} catch (InvalidName ex) {
		    throw new INITIALIZE("SecurityCurrent is not registered");
		}
	    }
	    return current_;
	}

	public void accept_cb(com.ooc.OCI.TransportInfo info) {
	    if (Debug.debug)
		Debug.println(Debug.VENDOR_OB, "OB_VendorInitializer.accept_cb: " + info);
	    _A_current()._A_connect_policy_manager(TransportInfoHelper.narrow(info));
	    info.add_close_cb(this);
	}

	public void close_cb(com.ooc.OCI.TransportInfo info) {
	    _A_current()._A_remove_policy_managers(TransportInfoHelper.narrow(info));
	}
    }
}
