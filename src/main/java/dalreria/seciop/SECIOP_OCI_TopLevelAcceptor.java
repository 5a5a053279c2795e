/*
 * Accepts SECIOP connections on top of a lower-level acceptor and offers them through the OCI
 * Acceptor interface. The constructor takes host and adjusted port from the lower acceptor, starts
 * its listen and creates the info object. listen starts a Listener thread that accepts lower
 * transports one by one; each gets its own SECIOP_OCI_Acceptor and ContextListener thread, which
 * pushes every SECIOP transport it accepts onto accepted_queue_. accept pops from that queue, runs
 * the accept callbacks and returns the transport. add_profile and is_local publish and recognise
 * SECIOP profiles for this host and port.
 */
package dalreria.seciop;

import com.ooc.OCI.Acceptor;
import com.ooc.OCI.Transport;

import dalreria.SecLev2.CurrentHelper;
import dalreria.sl2.Current;
import dalreria.util.Util;

public class SECIOP_OCI_TopLevelAcceptor extends dalreria.corba.LocalObject
  implements com.ooc.OCI.Acceptor
{
  int protocol_tag_;
  int profile_tag_;
  org.omg.CORBA.ORB orb_;

  SECIOP_OCI_TopLevelAcceptorInfo info_;

  com.ooc.OCI.Acceptor established_acceptor_;
  /**
   * Filled by ContextListener threads through accept_from_seciop and drained by accept; set to
   * null by close.
   */
  dalreria.util.BlockingQueue accepted_queue_;  
  
  Thread acceptor_listener_;

  String host_;
  /**
   * SECIOP port derived from the lower acceptor's port by adjust_port; used both when adding
   * profiles and when matching them in is_local.
   */
  int secp_port_;

  private class Listener
    implements Runnable
  {
    SECIOP_OCI_TopLevelAcceptor my_acceptor;
    Listener(SECIOP_OCI_TopLevelAcceptor a) {
      my_acceptor = a;
    }

    /**
     * Has no exit condition: it keeps accepting lower transports and handing each to
     * accept_from_lower_transport until close stops the thread.
     */
    public void run() {
      Transport accepted;
      while (true) { 
	if ( dalreria.util.Debug.debug )
	  dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_TLAceptor.Listener: calling accept() on underlying transport");
	accepted = established_acceptor_.accept();

	if ( dalreria.util.Debug.debug )
	  dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_TLAceptor.Listener: accepted transport from underlying transport");

	my_acceptor.accept_from_lower_transport(accepted);
      }
    }
  }

  private class ContextListener 
    implements Runnable
  {
    SECIOP_OCI_TopLevelAcceptor my_acceptor;
    SECIOP_OCI_Acceptor the_acceptor;

    ContextListener(SECIOP_OCI_TopLevelAcceptor a, 
		    SECIOP_OCI_Acceptor the_acceptor) {
      my_acceptor = a;
      this.the_acceptor = the_acceptor;
    }

    /**
     * Starts the per-connection acceptor listening, then forwards each transport it accepts; a
     * null from accept ends this thread.
     */
    public void run() {
      Transport accepted;
      
      the_acceptor.listen();
      while (true) { 
	accepted = the_acceptor.accept();
	if ( accepted == null ) {
	  if ( dalreria.util.Debug.debug )
	    dalreria.util.Debug.println("SECIOP", 
				   "SECIOP_OCI_TopLevelAcceptor.ContextListener: null accept() Closing thread");
	  return;
	}
	    
	my_acceptor.accept_from_seciop((SECIOP_OCI_Transport)accepted);
      }
    }
  }

  public int tag()
  {
    return protocol_tag_; 
  }

  public int handle() {
    throw new org.omg.CORBA.NO_IMPLEMENT();
  }

  /**
   * A null established_acceptor_ marks the acceptor as closed, so a second call returns at once;
   * the info object is detached last.
   */
  public void close()
  {
    if ( established_acceptor_ == null )
      return;
    if ( acceptor_listener_ != null )
      acceptor_listener_.stop();
    established_acceptor_.close();
    acceptor_listener_ = null;
    established_acceptor_ = null;
    accepted_queue_ = null;

    info_._A_destroy();
  }

  public void shutdown() {
    // not implemented
  }

  /**
   * The lower acceptor is already listening from the constructor; this only starts the thread that
   * accepts from it.
   */
  public void listen()
  {
    // accept underlying transports in a separate thread
    
    if ( dalreria.util.Debug.debug )
      dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_TopLevelAcceptor; listen waiting for a underlying transport!");


    acceptor_listener_ = new Thread(new Listener(this), "LISTENER-");
    acceptor_listener_.start();
  }

  /**
   * Synchronized so only one caller pops at a time; it blocks until a transport arrives, skips
   * transports closed while queued, and runs accept callbacks before returning. A SystemException
   * from a callback closes that transport and propagates, and an interrupt restores the thread's
   * interrupt flag and returns null.
   */
  public synchronized com.ooc.OCI.Transport accept()
  {
    if ( dalreria.util.Debug.debug )
      dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_TLAcceptor; accept called for a underlying transport!");

    try {
      SECIOP_OCI_Transport t = 
	(SECIOP_OCI_Transport)accepted_queue_.blocking_pop();
      while ( t._A_closed() ) {
	// if it was closed before accept was called, skip it

	if ( dalreria.util.Debug.debug )
	  dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_TLAcceptor; transport is closed!");

	t = (SECIOP_OCI_Transport)accepted_queue_.blocking_pop();

      }

      if ( dalreria.util.Debug.debug )
	dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_TLAcceptor; got transport!");

      if ( t != null) {
	    
	com.ooc.OCI.TransportInfo tinfo = t.get_info();
	try {
	  info_._A_callAcceptCB(tinfo);
	} catch (org.omg.CORBA.SystemException ex) {
	  t.close();
	  throw ex;
	}
      }

      return t;
    }
    catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
    
    return null;
  }

  // Adds a SECIOP profile for the accepting credentials of the key to the IOR.
  public void add_profile(byte[] object_key, org.omg.IOP.IORHolder ior) {
    // get credentials
    Current sl2 = 
      (Current)
      CurrentHelper.narrow(dalreria.seciop.SECIOP.get_current());
    if ( sl2 == null ) 
      throw new InternalError("SECIOP_OCI_TopLevelAcceptor.add_profiles: Could not find SecLev2.");

    // Credentials are looked up per object key first, then from the current thread's list, then
    // from the Current's accepting credentials, and the result is stored under the key so later
    // calls for the same key reuse it.
    org.omg.SecurityLevel2.Credentials[] creds = 
      sl2._A_get_accepting_credentials(object_key);
    if ( creds == null ) {
      // check thread
      creds = sl2._A_get_creds_list_on_thread(Thread.currentThread());
      // fall back to caller logical creds
      if ( creds == null )
	creds = sl2.accepting_credentials();

      // now store it away for later
      sl2._A_set_accepting_credentials(object_key, creds);
    }

    if ( dalreria.util.Debug.debug("SECIOP") ) {
      dalreria.util.Debug.println("SECIOP_OCI_TopLevelAcceptor.add_profile: Using Credentials:");
      dalreria.corba.CredUtil.dumpCredentials(dalreria.util.Debug.out(), creds);
    }

    // build the SECIOP tagged components from the creds

    org.omg.IOP.TaggedComponent[] tc = 
      dalreria.corba.IOPUtil.create_seciop_tagged_components(creds);

    // add the profile

    dalreria.corba.IOPUtil.add_to_seciop_profile(host_, secp_port_, object_key, tc, ior.value);
   

    if ( dalreria.util.Debug.debug("SECIOP") ) {
      dalreria.util.Debug.println("SECIOP_OCI_TopLevelAcceptor.add_profile: Resulting IOR is:");
      dalreria.corba.IOPUtil.dump_profiles(dalreria.util.Debug.out(), ior.value);
    }
  }

  public com.ooc.OCI.AcceptorInfo get_info() {
    
    return info_;
  }

  public void enable_interrupts(boolean enable) {
    // no-op

  }

  /**
   * Returns the object key only when the IOR's SECIOP host string equals host_ and its port equals
   * secp_port_, otherwise an empty array; the host is compared as text, so two spellings of one
   * host do not match.
   */
  public byte[] is_local(org.omg.IOP.IOR ior) {
    
    String remote;

    remote = dalreria.corba.IOPUtil.get_seciop_host(ior);
    int remote_port = dalreria.corba.IOPUtil.get_seciop_port(ior);

    byte[] key = new byte[0];

    if ( remote != null && remote.equals(host_) ) {

      // if the port matches, it is always the same SECIOP/IIOP profile
      // not necessarily the same creds
      
      if ( remote_port == secp_port_ )
	key = dalreria.corba.IOPUtil.get_seciop_object_key(ior);
    }

    if ( dalreria.util.Debug.debug("SECIOP") ) {
      dalreria.util.Debug.println("SECIOP_OCI_TLA.is_local:");
      dalreria.util.Debug.println("local = " + host_ + " : " + secp_port_);
      dalreria.util.Debug.println("ior  = " + remote + " : " + remote_port);
      dalreria.util.Debug.println("Returns " + key.length + " bytes: " + Util.toHexString(key));
      (new RuntimeException()).printStackTrace();
    }
    
    return key;
  }

  // non-public stuff below
  
  private void accept_from_lower_transport(com.ooc.OCI.Transport accepted) {
    // Each lower connection gets its own SECIOP_OCI_Acceptor and its own ContextListener thread.
    SECIOP_OCI_Acceptor acceptor = 
      new SECIOP_OCI_Acceptor(orb_,
			      protocol_tag_,
			      this,
			      accepted, profile_tag_);
    Thread t = new Thread(new ContextListener(this, acceptor), "LISTENER");
    t.start();
  }

  private void accept_from_seciop(SECIOP_OCI_Transport t) {
    accepted_queue_.push(t);
  }

  /**
   * The lower acceptor's info must be the IIOP AcceptorInfo type, or the cast fails; the queue
   * exists before any thread can push onto it.
   */
  public SECIOP_OCI_TopLevelAcceptor(
               org.omg.CORBA.ORB orb_, int protocol_tag_, 
               Acceptor established_acceptor_, int profile_tag_)
  {
    this.orb_ = orb_;
    this.established_acceptor_ = established_acceptor_; 
    this.protocol_tag_ = protocol_tag_;
    this.profile_tag_ = profile_tag_;

    dalreria.seciop.iiop.AcceptorInfo tmp = (dalreria.seciop.iiop.AcceptorInfo)this.established_acceptor_.get_info();
    host_ = tmp.host();
    secp_port_ = dalreria.corba.IOPUtil.adjust_port(tmp.port());

    accepted_queue_ = new dalreria.util.BlockingQueue();
    established_acceptor_.listen();

    info_ = new SECIOP_OCI_TopLevelAcceptorInfo(this, established_acceptor_);
  }
  
  public void finalize() {
    close();
  }  

}
