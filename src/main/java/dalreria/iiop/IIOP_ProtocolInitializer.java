/*
 * Sets up the IIOP transport for an ORB from configuration properties. `init` reads the
 * `dalreria.iiop` mode and continues only for "client" or "server". It then registers the ORB with
 * IIOP once per class, creates the connection factory, builds the vault from the chosen host and
 * port, and hands the vault to IIOP. The protocol tag is shared state: `set_protocol_tag` pushes a
 * new value into the factory and acceptor when they exist, while the factory takes whatever tag is
 * current when `init` runs. The getters and `set_accept_callback` yield null or do nothing until
 * `init` has got past the mode check.
 */
package dalreria.iiop;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import dalreria.util.Debug;
import dalreria.vendor.ob.OCI_ProtocolInitializer;

import org.omg.CORBA.BOA;
import org.omg.CORBA.ORB;

public class IIOP_ProtocolInitializer implements OCI_ProtocolInitializer {

  int protocol_tag_ = 1;
  ConFactory con_factory_;
  Acceptor acceptor_;
  Vault vault_;
  /**
   * Static, so `IIOP.orb` is called only by the first `init` that passes the mode check, across
   * all instances; later calls still build their own factory and vault.
   */
  static boolean iiop_initialized = false;
  
  public IIOP_ProtocolInitializer () {
  }

  public
  void init (ORB orb, BOA boa, Properties props,
	     dalreria.corba.VendorInitializer vendor)
  {
    // Compared case-insensitively; the default "disable", or any value other than client or
    // server, makes `init` return before any field is set, so `get_con_factory` and `get_vault`
    // stay null.
    String iiopsec = props.getProperty ("dalreria.iiop", "disable").toLowerCase();
    if ((iiopsec.toLowerCase().equals ("client") == false) &&
	(iiopsec.toLowerCase().equals ("server") == false)) return;
    
    if (iiop_initialized == false) {
      if (Debug.debug) {
	Debug.println ("INIT", "IIOP_ProtocolInitializer.init: " +
		       "IIOP initialized with orb " + orb);
      }
      IIOP.orb (orb);
      iiop_initialized = true;
    }

    con_factory_ = new ConFactory (protocol_tag_);

    // dalreria.iiop.host takes precedence over ooc.boa.host. With neither set, a local host name or
    // address is used.
    String host = props.getProperty ("dalreria.iiop.host",
				     props.getProperty ("ooc.boa.host"));
    // Only the text "true", in any case, selects the numeric address; any other value, such as
    // "yes", takes the host name path.
    boolean numeric = props.getProperty ("ooc.boa.numeric", "true").toLowerCase().equals
      ("true");

    if (host == null) {
      try {
	if (numeric == false) {
	  host = InetAddress.getLocalHost().getHostName ();
	  // A host name without a dot, e.g. "myhost", is replaced by the local address; a name
	  // containing a dot is kept.
	  if (host.lastIndexOf ('.') == -1) {
	    host = InetAddress.getLocalHost ().getHostAddress ();
	  }
	} else host = InetAddress.getLocalHost ().getHostAddress (); // Get numeric host name
      } catch (UnknownHostException ex2) {
	throw new org.omg.CORBA.INITIALIZE ("IIOP:Unknown Host Exception");
      }
    }
    // The port stays 0 when neither property is set or the value is not an integer, e.g. "80a",
    // because the parse failure is ignored.
    int port = 0;
    String init_port = props.getProperty ("dalreria.iiop.port",
    					  props.getProperty ("ooc.boa.port"));
    if (init_port != null) {
      try {
	port = Integer.parseInt (init_port);
      } catch (NumberFormatException e) { }
    }
    /*
     * There is always a vault instance!
     */
    vault_ = new Vault (protocol_tag_, orb, boa, host, iiopsec, port);
    IIOP.set_vault (vault_);
  }

  public int get_protocol_tag () {
    return protocol_tag_;
  }

  public void set_protocol_tag (int tag) {
    protocol_tag_ = tag;
    if (con_factory_ != null) {
      con_factory_.protocol_tag_ = protocol_tag_;
    }
    
    if (acceptor_ != null) {
      acceptor_.protocol_tag_ = protocol_tag_;
    }
  }

  public com.ooc.OCI.ConFactory get_con_factory () {
    return con_factory_;
  }

  public void set_accept_callback (com.ooc.OCI.AcceptCB CB) {
    // Does nothing before `init` has created the vault.
    if (vault_ != null) vault_._A_set_accept_callback (CB);
  }
  
  public org.omg.SecurityReplaceable.Vault get_vault () {
    return vault_;
  }

}
