/*
 * Sets up the SECIOP protocol for an ORB from its properties. init reads the dalreria.seciop mode,
 * passes the ORB to SECIOP once per class load, and creates the connection factory. In server mode
 * with a BOA, it also creates an acceptor and registers it with the BOA. It then builds a registry
 * Vault from the host, mode and port, publishes it through SECIOP.vault, and creates mechanism
 * initializers: the built-in list first, then classes named by
 * dalreria.seciop.mechanism_initializer.* properties. Each initializer is initialised, and any
 * vault it returns is added to the registry. set_protocol_tag also updates a factory or acceptor
 * that already exists, so it works whether it is called before or after init.
 */
package dalreria.seciop;

import com.ooc.OCI.Acceptor;

import java.util.Enumeration;
import java.util.Vector;

import dalreria.corba.SECIOPMechanismInitializer;
import dalreria.seciop.iiop.AcceptorInfo;
import dalreria.vendor.ob.OB_VendorInitializer;
import dalreria.vendor.ob.OCI_ProtocolInitializer;

public class SECIOP_ProtocolInitializer 
implements OCI_ProtocolInitializer 
{

	/**
	*	Initializes the SECIOP protocol: the connector factory,
	*  the acceptor (for servers) and the vault.
	*/
	public void 
	init(org.omg.CORBA.ORB orb,
		  org.omg.CORBA.BOA boa,
		  java.util.Properties properties,
		  dalreria.corba.VendorInitializer vi)
	{
		// A VendorInitializer that is not an OB_VendorInitializer raises ClassCastException here,
		// before anything else is set up.
		vendor_initializer_ = (OB_VendorInitializer) vi;
	   // The mode is lowercased, so "Server" counts as server, and a missing property defaults to
	   // server.
	   String seciop = properties.getProperty("dalreria.seciop", "server").toLowerCase();

  		// Any other mode returns at once, leaving the factory, acceptor and vault null, so their
  		// getters return null.
  		if (!seciop.equals("client") && !seciop.equals("server")) {
  			return;
  		}

     	// The static flag means only the first ORB initialised in this class loader is passed to
     	// SECIOP.orb.
     	if (!seciop_initialized) {
	   		dalreria.seciop.SECIOP.orb( orb );
			seciop_initialized = true;
		}


		// The factory is built in both client and server mode, using the tag current at this point
		// (2 unless set_protocol_tag was called first).
		con_factory_ = new SECIOP_OCI_SECIOP_IIOPConFactory(orb, protocol_tag_,
                  dalreria.corba.IOPUtil.SECIOP_PROFILE_TAG);


		//
		// Determine the host of this server
		//
		String host = properties.getProperty("dalreria.seciop.host", 
                 						properties.getProperty("ooc.boa.host"));
		// Numeric addressing stays on unless the property is present and is not "true" in any
		// letter case.
		boolean numeric = properties.getProperty("ooc.boa.numeric", "true")
      	                  .toLowerCase().equals("true");

  		// With neither dalreria.seciop.host nor ooc.boa.host set, the local IP is used when
  		// ooc.boa.numeric is true (the default). Otherwise the host name is used, or the IP when
  		// the name has no dot.
  		if (host==null) {
    			try {
      			if (numeric) {
					host = java.net.InetAddress.getLocalHost().getHostAddress();
				}
				else {
					host = java.net.InetAddress.getLocalHost().getHostName();
					if(host.lastIndexOf('.')==-1)
					// not on the internet
						host = java.net.InetAddress.getLocalHost().getHostAddress();
					}
				}
				catch( java.net.UnknownHostException e )
	    			{
					// A local host that cannot be resolved aborts init with a CORBA INITIALIZE
					// exception.
					throw new org.omg.CORBA.INITIALIZE("IIOP:Unknown Host Exception");
				}
  		}

		//
		// Determine the port for which to listen
		//
  		String val = properties.getProperty("dalreria.seciop.port",
                                       properties.getProperty("ooc.boa.port"));
  		// The port comes from dalreria.seciop.port, then ooc.boa.port. A missing or non-numeric
  		// value leaves 0.
  		int port = 0;
		
  		if (val!=null) {
    			try {
      			port = Integer.parseInt(val);
			} catch (NumberFormatException ne) {}
		}

		// Only server mode with a BOA gets an acceptor; otherwise the vault is given the
		// configured port unchanged.
		if (boa!=null && seciop.equals("server")) {
  			acceptor_ = new SECIOP_OCI_SECIOP_IIOPAcceptor((com.ooc.CORBA.ORB)orb, 
                              protocol_tag_,
                              host,
                              port,
                              dalreria.corba.IOPUtil.SECIOP_PROFILE_TAG);

      			// The port is read from the lower acceptor's info rather than taken from
      			// configuration, and is then passed through IOPUtil.adjust_port.
      			AcceptorInfo ai =
        				(AcceptorInfo)
          			((SECIOP_OCI_TopLevelAcceptorInfo)
               		(
							((SECIOP_OCI_TopLevelAcceptor)acceptor_).get_info()
						))
          			.lower_acceptor_info();
      			// cache the port for use in the vault
      			port = dalreria.corba.IOPUtil.adjust_port(ai.port());

               	// Register the acceptor with BOA
				((com.ooc.CORBA.BOA)boa)
               	.get_acc_registry()
               	.add_acceptor(acceptor_);
  		} // if boa!=null

		// The vault is built only after the port is final, so in server mode it gets the
		// acceptor's adjusted port.
		vault_ = new Vault(host, seciop, port);
		SECIOP.vault( vault_ );

		SECIOPMechanismInitializer []simi = create_mechanism_initializers(properties);

		Vector vaults = new Vector();

		for (int i = 0; i < simi.length; i++) {

			// Each initializer is initialised before its vault is requested; a null vault is
			// simply skipped.
			simi[i].init(orb, boa, properties);

			org.omg.SecurityReplaceable.Vault vault = simi[i].get_vault();
			
			if ( vault != null ) {
				if (dalreria.util.Debug.debug) {
					dalreria.util.Debug.println("SECIOP",
						"SECIOP_ProtocolInitializer.init: adding vault "+vault+" to Vault (registry) "+vault_);
				}

				vault_._A_add_vault(vault);
			}
		} // for (i = 0; i < simi.length; i++)

	} // init
	


	public void
	set_protocol_tag(int protocol_tag)
	{
		// The tag is stored first, so a factory or acceptor created later by init also picks it
		// up.
		protocol_tag_ = protocol_tag;

		if (con_factory_ != null) {
			((SECIOP_OCI_TopLevelConFactory)con_factory_).protocol_tag_ = protocol_tag;
		}

		if (acceptor_ != null) {
			((SECIOP_OCI_TopLevelAcceptor)acceptor_).protocol_tag_ = protocol_tag;
		}
	}


	public int
	get_protocol_tag()
	{
		return protocol_tag_;
	}


	public com.ooc.OCI.ConFactory
	get_con_factory() {
		return con_factory_;
	}


	public org.omg.SecurityReplaceable.Vault
	get_vault()
	{
		return vault_;
	}


//
// Routines to handle creation of underlying protocol acceptor
//

   private static SECIOP_OCI_SECIOP_IIOPAcceptor
	create_seciop_acceptor(com.ooc.CORBA.ORB orb, com.ooc.CORBA.BOA boa,
          		int protocol_tag, int port, int seciop_profile_tag)
	{
  		String host = null;
		int _port = 0;
  		boolean check_iiop = false;

		//
		// must check if there is an IIOP acceptor, make sure its correct
		// host name is passed to the new SECIOP acceptor and that it shuts
		// down
		//
		Acceptor [] acc = boa.get_acc_registry().get_acceptors();
		// Every tag-0 acceptor is shut down; if there are several, host and _port keep the values
		// of the last one found.
		for (int i=0; i<acc.length; i++) {
			// tag 0 is the IIOP acceptor
			if (acc[i].tag()==0) {
				check_iiop = true;
				com.ooc.OCI.IIOP.AcceptorInfo ai =
      			com.ooc.OCI.IIOP.AcceptorInfoHelper.narrow(acc[i].get_info());
					host = ai.host();
					_port = ai.port();

				acc[i].shutdown();
			}
		}

		if (!check_iiop) {
		   throw new org.omg.CORBA.INITIALIZE("No IIOP Acceptor");
       }
       return new SECIOP_OCI_SECIOP_IIOPAcceptor(orb, protocol_tag, host, port, seciop_profile_tag);

	}


//
// for wrapped OCI acceptor
//
	public void
	set_accept_callback(com.ooc.OCI.AcceptCB cb)
	{
		// With no acceptor, as in client mode or before init, the callback is dropped without
		// notice.
		if (acceptor_ != null) {
			((SECIOP_OCI_TopLevelAcceptor)acceptor_).get_info().add_accept_cb(cb);
		}
	}


	OB_VendorInitializer vendor_initializer_;

	/**
	 * Stays 2 until set_protocol_tag changes it.
	 */
	int protocol_tag_ = 2;

	SECIOP_OCI_SECIOP_IIOPAcceptor acceptor_;
	SECIOP_OCI_SECIOP_IIOPConFactory con_factory_;
	static boolean seciop_initialized = false;
	Vault vault_ ;

	/**
	 * Class names tried as built-in mechanism initializers; a name whose class cannot be found is
	 * skipped.
	 */
	private static final String [] ADIRON_SECIOP_MECHANISM_INITIALIZERS = {
      "dalreria.secrep.gsskrb5.Kerberos_MechanismInitializer"
	};

	private static SECIOPMechanismInitializer [] create_mechanism_initializers(java.util.Properties properties) {

		SECIOPMechanismInitializer [] default_simi =
		create_default_seciop_mechanism_initializers();
      SECIOPMechanismInitializer [] user_simi;

		try {
   		user_simi =
			create_user_seciop_mechanism_initializers(properties);
  		} catch (ClassNotFoundException cnfe){
			// Reflection failures from user-named classes become CORBA INITIALIZE, carrying the
			// original exception's text.
			throw new org.omg.CORBA.INITIALIZE(cnfe.toString() );
		} catch (IllegalAccessException iae) {
			throw new org.omg.CORBA.INITIALIZE(iae.toString() );
		} catch (InstantiationException ie) {
			throw new org.omg.CORBA.INITIALIZE(ie.toString() );
		} catch (java.lang.ClassCastException cce) {
      	throw new org.omg.CORBA.INITIALIZE(cce.toString() );
		}

		return merge( default_simi, user_simi);
	}


	private static SECIOPMechanismInitializer []
	create_default_seciop_mechanism_initializers()
	{
		String [] simi_names = ADIRON_SECIOP_MECHANISM_INITIALIZERS;
		Vector d_simi = new Vector();

		// A missing class is skipped, so the default array can be empty; access, instantiation or
		// cast failures raise InternalError instead.
		for (int i = 0; i < simi_names.length; i++ ) {
			try {
				d_simi.addElement(create_seciop_mechanism_initializer(simi_names[i]));
			} catch (ClassNotFoundException cnfe) {
            // Not a problem here
			} catch (IllegalAccessException cae) {
				// Debugging info - shouldn't happen
				throw new java.lang.InternalError(
						"SECIOP_ProtocolInitializer.create_default_seciop_mechansim_initializers: "
                  + "Could not access "+simi_names[i]);
			} catch (InstantiationException ie) {
				// Debugging info - shouldn't happen
				throw new java.lang.InternalError(
					"SECIOP_ProtocolInitializer.create_default_seciop_mechanism_initializers: "
               + "Could not instantiate "+simi_names[i]);
			} catch (java.lang.ClassCastException cce) {
				// Debugging info - shouldn't happen
				throw new java.lang.InternalError(
					"SECIOP_ProtocolInitializer.create_default_seciop_mechanism_initializers: "
               + "Could not cast "+simi_names[i]+" to SECIOPMechanismInitializer");
			}
		}
		SECIOPMechanismInitializer [] simi =
				new SECIOPMechanismInitializer[d_simi.size()];
		d_simi.copyInto(simi);
		return simi;
	}

	private static String [] get_seciop_mechanism_names(java.util.Properties properties)
	{

		// keys() lists only entries stored directly in this Properties object, not its defaults
		// table, and in no defined order. Because of this, user initializers are created and run
		// in that undefined order.
		Enumeration e = properties.keys();
		Vector names = new Vector();

		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (key.startsWith("dalreria.seciop.mechanism_initializer.")) {
				names.addElement(properties.get(key));
			}
		}

      String [] ret = new String[names.size()];

  		names.copyInto(ret);

		return ret;
	}


	private static SECIOPMechanismInitializer []
	create_user_seciop_mechanism_initializers(java.util.Properties properties)
		throws ClassNotFoundException, IllegalAccessException,
     			 InstantiationException, java.lang.ClassCastException
	{

		String [] simi_names = get_seciop_mechanism_names(properties);

		// The names array is never null here; no matching properties gives an empty result.
		if (simi_names == null || simi_names.length == 0)
			return new SECIOPMechanismInitializer [] {};

		Vector simi = new Vector();

		for (int i = 0; i < simi_names.length; i++) {
			simi.addElement(create_seciop_mechanism_initializer(simi_names[i]));
		}

		SECIOPMechanismInitializer [] ret =
			new SECIOPMechanismInitializer[simi.size()];

		simi.copyInto(ret);

		return ret;
	}

	private static SECIOPMechanismInitializer []
	merge(SECIOPMechanismInitializer [] d_simi, SECIOPMechanismInitializer [] simi) {

		// Defaults come first, then user initializers, with no removal of duplicates: for example,
		// 1 default and 2 user entries give 3, with the user ones at indexes 1 and 2.
		SECIOPMechanismInitializer [] merged =
			new SECIOPMechanismInitializer[d_simi.length+simi.length];

		System.arraycopy(d_simi, 0, merged, 0, d_simi.length);
		System.arraycopy(simi, 0, merged, d_simi.length, simi.length);
		return merged;
	}


	private static SECIOPMechanismInitializer create_seciop_mechanism_initializer(String name)
		throws ClassNotFoundException, IllegalAccessException, InstantiationException,
		       java.lang.ClassCastException
	{
		// Each named class needs an accessible no-argument constructor; a class that does not
		// implement SECIOPMechanismInitializer fails the cast with ClassCastException.
		return	(SECIOPMechanismInitializer)Class.forName(name).newInstance();
	}
}
