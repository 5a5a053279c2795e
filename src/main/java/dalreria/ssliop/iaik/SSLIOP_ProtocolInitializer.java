/*
 * Sets up the SSLIOP transport for the ORB when the dalreria.ssliop property is client or server,
 * with server as the default. init records the ORB in SSLIOP on the first call only, builds a
 * ConFactory, and picks the host the target advertises. It then loads a MechanismInitializer by
 * class name, builds a Vault and publishes it through SSLIOP.set_vault. set_protocol_tag pushes
 * the tag held here into the factory and acceptor. The accept callback and vault accessors have an
 * effect only after init has created the vault.
 */
package dalreria.ssliop.iaik;

import com.ooc.OCI.AcceptCB;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import dalreria.corba.IOPUtil;
import dalreria.corba.Opaque;
import dalreria.corba.VendorInitializer;
import dalreria.util.Debug;
import dalreria.vendor.ob.OCI_ProtocolInitializer;

import org.omg.CORBA.BOA;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public class SSLIOP_ProtocolInitializer
    implements OCI_ProtocolInitializer
{
    private static final String DALRERIA_SSLIOP_MECHANISM_INITIALIZER_KEY = "dalreria.ssliop.mechanism_initializer";
    private static final String DALRERIA_SSLIOP_MECHANISM_INITIALIZER_DEFAULT = "dalreria.ssliop.iaik.IAIK_MechanismInitializer";
    
    /**
     * Protocol tag for the profile header; it starts at 3 and is passed to the ConFactory that
     * init builds.
     */
    int protocol_tag_ = 3;
    ConFactory con_factory_;
    Acceptor acceptor_;
    Vault vault_;

    /**
     * Static, so all instances share it: only the first init call that passes the mode check binds
     * its ORB into SSLIOP.
     */
    static boolean ssliop_initialized = false;

    public void init (ORB orb,
		      BOA boa,
		      Properties properties,
		      VendorInitializer initializer)
    {
	String ssl = properties.getProperty("dalreria.ssliop", "server");
	ssl = ssl.toLowerCase();
	// The check ignores case; any other value makes init return with no factory or vault, and
	// get_con_factory then returns null.
	if (!ssl.equals("client") && !ssl.equals("server"))
	    return;

	if (!ssliop_initialized) {
	    if (Debug.debug)
		Debug.println("INIT", "SSLIOP_ProtocolInitializer.init: SSLIOP initialized with orb "+orb);
	    SSLIOP.orb (orb);
	    ssliop_initialized = true;
	}
      
	con_factory_ = 
	    new ConFactory (protocol_tag_,
			    IOPUtil.SSLIOP_PROFILE_TAG);

	/**
	 * Get the target, 
	 * 1. ooc.boa.host property
	 * 2. local host name or address
	 */

	String ooc_boa_host = properties.getProperty("ooc.boa.host");
	String ooc_boa_numeric = 
	    properties.getProperty ("ooc.boa.numeric","true");

	// ooc.boa.host wins. Otherwise numeric, which defaults to true, gives the local IP address,
	// while numeric=false gives the host name, or the address when the name has no dot.
	String target;
	if (ooc_boa_host != null) {
	    target = ooc_boa_host;
	} else {
	    try {
		boolean numeric = 
		    ooc_boa_numeric.toLowerCase().equals("true") ? true : false;
		if (!numeric) {
		    target = InetAddress.getLocalHost().getHostName();
		    if (target.lastIndexOf('.') == -1) {
			target = InetAddress.getLocalHost().getHostAddress();
		    }
		} else
		    target = InetAddress.getLocalHost().getHostAddress();
	    } catch(UnknownHostException e) {
		throw new INITIALIZE ("SSLIOP:Unknown Host Exception");
	    }
	}

	String mechanism_initializer_classname = 
	    properties.getProperty(DALRERIA_SSLIOP_MECHANISM_INITIALIZER_KEY,
				   DALRERIA_SSLIOP_MECHANISM_INITIALIZER_DEFAULT);

	MechanismInitializer mech_initializer=
	    create_mechanism_initializer(mechanism_initializer_classname);
	// create_mechanism_initializer returns null on any reflective failure, so init stops here with
	// INITIALIZE instead of building a vault.
	if (mech_initializer == null)
	    throw new INITIALIZE ("SSLIOP:Could not create mechanism initializer "+mechanism_initializer_classname);

	((dalreria.corba.MechanismInitializer)mech_initializer).init(orb, boa, properties);

	vault_ = 
	    new Vault (orb, boa, 
		       protocol_tag_, 
		       target,
		       ssl,
		       mech_initializer);
	SSLIOP.set_vault (vault_);
      
	//Register the import/export ASN.1 parsing/SecurityName formatter.
	Opaque.registerASN1Provider(new IAIK_ASN1Provider());
    }

    /**
     * Create the MechanismInitializer object for the specified
     * classname and return it.
     */
    private static MechanismInitializer create_mechanism_initializer(String classname)
    {
	MechanismInitializer obj = null;

	if (Debug.debug)
	    Debug.println("SSL",
			  "SSLIOP_ProtocolInitializer.create_mechanism_initializer: classname="+classname);

	// Failures are printed and not thrown; newInstance needs a public no-argument constructor, and
	// the class must implement MechanismInitializer or the cast fails.
	try {
	    Class mech_initializer_class =
		Class.forName(classname);
	    try {
		obj = (MechanismInitializer)mech_initializer_class.newInstance();
	    }
	    catch (InstantiationException e) {
		System.out.println ("Could not instantiate "+classname);
		e.printStackTrace();
	    } catch (IllegalAccessException e) {
		System.out.println ("Could not access "+classname);
		e.printStackTrace();
	    }
	} catch(ClassNotFoundException e) {
	    System.out.println ("Could not find "+classname);
	    e.printStackTrace();
	}
	return obj;
    }

    /**
     * Get the protocol tag value for the profile header.
     */
    public int get_protocol_tag()
    {
	return protocol_tag_;
    }

    /**
     * Set the protocol tag value for the profile header.
     */
    public void set_protocol_tag(int protocol_tag)
    {
	// Before init both may be null, and then only the stored tag changes.
	if (con_factory_ != null)
	    con_factory_.protocol_tag_ = protocol_tag;
	if (acceptor_ != null)
	    acceptor_.protocol_tag_ = protocol_tag;
	protocol_tag_ = protocol_tag;
    }

    /**
     * Get the con factory for the protocol.
     */
    public com.ooc.OCI.ConFactory get_con_factory()
    {
	return con_factory_; // null == none
    }

    /**
     * Set the accept call back
     */
    public void set_accept_callback (AcceptCB accept_cb)
    {
	// Does nothing before init has created the vault.
	if (vault_ != null)
	    vault_._A_set_accept_callback (accept_cb);
    }

    /**
     * get the SSLIOP vault
     */
    public org.omg.SecurityReplaceable.Vault get_vault()
    {
	return (org.omg.SecurityReplaceable.Vault)vault_;
    }
}
