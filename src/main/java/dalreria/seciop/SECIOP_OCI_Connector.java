/*
 * Connector that sets up a SECIOP security context over a lower transport that is already
 * established, using the features chosen at construction. connect builds a pending SECIOP
 * transport and starts the handshake through the SECIOP connection. It then blocks until the
 * ConnectNotifier's success or error callback sets done, and on success hands the transport to the
 * info object. connect_timeout runs connect on a helper thread and waits a bounded time.
 * is_usable_with_policies checks mechanisms, then the lower connector, then the features.
 */
package dalreria.seciop;

import com.ooc.OCI.Connector;
import com.ooc.OCI.ConnectorInfo;
import com.ooc.OCI.Transport;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.Security.DelegationDirective;
import org.omg.Security.MechandOptions;
import org.omg.Security.QOP;
import org.omg.SecurityLevel2.Credentials;

public class SECIOP_OCI_Connector extends dalreria.corba.LocalObject implements Connector
{
	/**
	 * Returned by tag(); profile_tag_ below is handed to the SECIOP transport built in connect.
	 */
	int protocol_tag_;
	int profile_tag_;
	ORB orb_;
	SECIOP_OCI_ConnectorInfo info_;
	IOR ior_;   		
	SECIOP_OCI_TransportOut transport_out_;
	SECIOP_Connection seciop_connection_;
	/**
	 * Lower connector and transport that the secure association runs over; is_usable delegates to
	 * the connector, and the pending transport wraps the transport.
	 */
	Connector established_connector_;
	Transport established_transport_;
	/**
	 * Set by connect before the handshake starts; the notifier's error callback nulls it, which is
	 * how connect tells failure from success after waking.
	 */
	SECIOP_OCI_Transport pending_transport_;
	Credentials invocation_credentials_;
	String mechanism_;
	DelegationDirective delegation_directive_;
	short association_options_;
	boolean client_trust_;			//client trust 		("EstablishTrustInClient")
	boolean target_trust_;			//target trust 		("EstablishTrustInTarget")
	QOP qop_;
	byte [] target_security_name_;
	
	SECIOP_OCI_TransportFeatures features_;
	
	/**
	 * Helper thread that runs connect() so the caller can wait a bounded time; finished_ and
	 * timeout_ are guarded by this object's monitor and decide who owns a transport that arrives
	 * late.
	 */
	private static class ConnectTimeout extends Thread {
		private SECIOP_OCI_Connector connector;
		private Transport transport_;
		private Exception ex_;
		private boolean finished_;
		private boolean timeout_;
		public void run(){
			if (dalreria.util.Debug.debug)			
				dalreria.util.Debug.println("SECIOP","SECIOP.connect_timeout: timer started");
			try {
			   transport_ = connector.connect();
				if (dalreria.util.Debug.debug)			
				     dalreria.util.Debug.println("SECIOP","SECIOP.connect_timeout: got transport " + transport_);
			} catch (Exception e){ ex_ = e; }
			
			// Whichever side takes the monitor first wins: if the waiter has already given up, the
			// late transport is closed here because no caller will receive it; otherwise the
			// waiter is woken.
			synchronized(this){
				if(timeout_) {
				   if(transport_ != null)
				      transport_.close();
				   transport_ = null;
				} else {
				   finished_ = true;
				   notify();
				}
			}
		}
		/**
		 * Returns null on timeout and the transport on success, and rethrows the exception connect
		 * threw. It throws INTERNAL when connect returned null without an exception, as it does
		 * when interrupted.
		 */
		public synchronized Transport waitForConnect(int timeout) throws Exception {
			while(!finished_){
				try {
					if (dalreria.util.Debug.debug)	
					dalreria.util.Debug.println("SECIOP","SECIOP.connect_timeout: waiting..... ");
					wait(timeout);
					if (dalreria.util.Debug.debug)				
					dalreria.util.Debug.println("SECIOP","SECIOP.connect_timeout: ...... Wait Over ");
				} catch(InterruptedException ex) { continue; }
				// Still not finished after one wait means time ran out; setting timeout_ under the
				// monitor makes run() close any transport that arrives later.
				if(!finished_) {
				   timeout_ = true;
					if (dalreria.util.Debug.debug)
					dalreria.util.Debug.println("SECIOP","SECIOP.connect_timeout: TIMED OUT ");
				   return null;
				}
			}
			
			if(transport_ != null) return transport_;
			if(ex_ != null) throw ex_;
			throw new INTERNAL("SECIOP.connect_timeout");
		}
		
		ConnectTimeout(SECIOP_OCI_Connector connector) {
				this.connector = connector;
				connector = connector;
				finished_ = false;
				timeout_ = false;
		}
	};	
	
	/**
	 * Callback object passed to the SECIOP connection; connect waits on its monitor until success
	 * or error sets done.
	 */
	private class ConnectNotifier implements SECIOP_ConnectNotifier {
		String errmsg;
		int errnum;
		boolean done;
		synchronized void blocking_connect() throws InterruptedException {
		  synchronized(this) {
			 wait();
		  }
		}

		/**
		 * Pairs the lower and pending transports in the connector that SECIOP will use, binds the
		 * context protocol processor to the pending transport, then wakes connect.
		 */
		public synchronized SECIOP_TransportConnector success(SECIOP_ContextProtocolProcessor cpp) {
			SECIOP_OCI_TransportConnector tc
				= new SECIOP_OCI_TransportConnector(established_transport_, pending_transport_);
			pending_transport_.connectCPP(cpp);
			done = true;
			notify();
			return tc;
		}

		/**
		 * Keeps the minor code and message for the COMM_FAILURE built in connect, and clears
		 * pending_transport_ so connect sees the failure.
		 */
		public synchronized void error(int minor, String errorMsg) {
			this.errnum = minor;
			this.errmsg = errorMsg;
			pending_transport_ = null;
			done = true;
			notify();
		}
	
	};
	
	public int tag() {
		return this.protocol_tag_;
	}

	public void close() { }
	

	public int handle() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

	/**
	 * Set only after a successful connect; both connect paths throw InternalError once it is true,
	 * so a connector yields at most one transport.
	 */
	boolean connected = false;
	
	/**
	 * Returns null when no transport arrives within timeout_ms; the helper thread keeps running
	 * and closes a transport that comes later.
	 */
	public Transport connect_timeout(int timeout_ms) {
		if (dalreria.util.Debug.debug)
		dalreria.util.Debug.println("SECIOP", "SECIOP.connect_timeout("+timeout_ms+")");
		if(connected) throw new InternalError();
		
		try {
		    ConnectTimeout timer = new ConnectTimeout(this);
			 timer.start();
			 Transport transport = timer.waitForConnect(timeout_ms);
			 if (dalreria.util.Debug.debug)
			 dalreria.util.Debug.println("SECIOP", "SECIOP.connect_timeout: GOT TRANSPORT " + transport);
			 if(transport == null){
				 return null;
			 } else
				 return transport;
		} catch(Exception e){
			// Any failure, including a COMM_FAILURE thrown by connect itself, is rewrapped with
			// minor code 5 and COMPLETED_NO.
			throw new org.omg.CORBA.COMM_FAILURE(e.toString(), 5, CompletionStatus.COMPLETED_NO);
		}
	}


	/**
	 * Runs the handshake synchronously and holds this connector's lock throughout; the notifier
	 * callbacks synchronize only on the notifier, so they can still run while connect waits.
	 */
	public synchronized Transport connect() {
		if(connected) throw new InternalError();
		if (dalreria.util.Debug.debug)
		{
			dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_Connect.connect: with features:");
			dalreria.util.Debug.println("SECIOP", "   Features: " + features_);
			dalreria.util.Debug.println("SECIOP", "   Mechanism: " + mechanism_);
			dalreria.util.Debug.println("SECIOP", "   Delegation: " + dalreria.corba.CredUtil.toString(delegation_directive_));
			dalreria.util.Debug.println("SECIOP", "   QOP: " + dalreria.corba.CredUtil.toString(qop_));
			dalreria.util.Debug.println("SECIOP", "   CLientTrust: " + client_trust_);
			dalreria.util.Debug.println("SECIOP", "   TargetTrust: " + target_trust_);
		}



		// Carries the requested mechanism, QOP, credentials, delegation and both trust flags into
		// the handshake.
		SECIOP_SendProtection send_protection  = new SECIOP_SendProtection(
			mechanism_, qop_, invocation_credentials_,
        delegation_directive_, client_trust_, target_trust_);

		final ConnectNotifier notifier = new ConnectNotifier();

      // Must exist before the handshake starts, because success() dereferences pending_transport_.
      pending_transport_ = new SECIOP_OCI_Transport(this, established_transport_, profile_tag_);
		seciop_connection_.connect(target_security_name_,
									features_.mechanism_component.component_data,
									send_protection, notifier, transport_out_);
		
		try {
		  if (dalreria.util.Debug.debug)
			  dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_Connect.connect: waiting");
		  // Loops on done so a wakeup before either callback does not end the wait; if a callback
		  // already ran, done is true and no wait happens.
		  synchronized(notifier) {
		    while(!notifier.done)
		      notifier.wait();
		  }
		  if (dalreria.util.Debug.debug)
		  {
			  dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_Connect.connect: connected ="+(pending_transport_!=null));
			  dalreria.util.Debug.println("SECIOP", "   Mecanism: " + mechanism_);
			  dalreria.util.Debug.println("SECIOP", "   Delegation: " + delegation_directive_.value());
			  dalreria.util.Debug.println("SECIOP", "   QOP: " + qop_.value());
			  dalreria.util.Debug.println("SECIOP", "   CLientTrust: " + client_trust_);
			  dalreria.util.Debug.println("SECIOP", "   TargetTrust: " + target_trust_);
		  }
		} catch (InterruptedException ex) {
          // On interrupt the result is abandoned and null is returned without marking the
          // connector connected.
          pending_transport_ = null;
          return null;
		} 
	
      // Publishing the transport to the info object enables its context-id accessors; on failure
      // null is published, and pending_transport_ is cleared either way before returning or
      // throwing.
      connected = pending_transport_!=null;
      info_.transport_ = pending_transport_;
      SECIOP_OCI_Transport tmp = pending_transport_;
      pending_transport_ = null;
		if(!connected) throw new org.omg.CORBA.COMM_FAILURE("Connection Refused: " 
															+ notifier.errnum + " " + notifier.errmsg);
			return tmp;
			
	}

          
	/**
	 * Delegates to the lower connector with no security checks.
	 */
	public byte[] is_usable(IOR ior) {
		return established_connector_.is_usable(ior);
	}

	/**
	 * Returns an empty array for not usable. Some policy mechanism must be supported by a vault
	 * mechanism, the lower connector must accept the IOR, and the IOR must support the selected
	 * features under supplied plus default policies. On success it returns the lower connector's
	 * bytes.
	 */
	public byte[] is_usable_with_policies(IOR ior, Policy[] supplied_policies) {
		Policy[] policies = PolicyUtil.add_default_policies(supplied_policies);
		if (dalreria.util.Debug.debug)
		{
			dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_Connector: is_usable with policies") ;
			dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_Connect.connect: connected ="+(pending_transport_!=null));
			dalreria.util.Debug.println("SECIOP", "   Mecanism: " + mechanism_);
			dalreria.util.Debug.println("SECIOP", "   Delegation: " + dalreria.corba.CredUtil.toString(delegation_directive_));
			dalreria.util.Debug.println("SECIOP", "   QOP: " + dalreria.corba.CredUtil.toString(qop_));
			dalreria.util.Debug.println("SECIOP", "   CLientTrust: " + client_trust_);
			dalreria.util.Debug.println("SECIOP", "   TargetTrust: " + target_trust_);
			dalreria.util.Debug.println("SECIOP", "Supplied Policies:"); 
			for (int i=0; i < supplied_policies.length; i++)
				dalreria.util.Debug.println("SECIOP", "\tPolicy #" + i + "." + supplied_policies[i]);
			dalreria.util.Debug.println("SECIOP", "Supplied Policies + default policies:");
			for (int i=0; i < policies.length; i++)
				dalreria.util.Debug.println("SECIOP", "\tPolicy #" + i + "." + policies[i]);
			dalreria.corba.IOPUtil.dump(ior);
		}
		String [] policy_mechs =  dalreria.corba.PolicyUtil.get_mechanisms_from_policies(SECIOP.get_current(), policies)	;
		boolean policy_mech_supported = false;
		// check mechs first
		for(int i=0; !policy_mech_supported && i != policy_mechs.length; i++) {
			MechandOptions mos[] = SECIOP.get_vault().get_supported_mechs();
			for(int j=0; !policy_mech_supported && j != mos.length; j++) {
				if (dalreria.util.Debug.debug)			
					dalreria.util.Debug.println("SECIOP", "comparing: "+ mos[j].mechanism_type + " with " + policy_mechs[i]);
				if(dalreria.corba.MechUtil.mechSupportsMech(mos[j].mechanism_type, policy_mechs[i])){
					policy_mech_supported = true;
				}
			}
		}
		if(!policy_mech_supported) {
			if (dalreria.util.Debug.debug)
				dalreria.util.Debug.println("SECIOP", "mechs not supported");
			return new byte[0];
		}

		// then check with the lower transport
		established_connector_.is_usable(ior);
		// Passes the supplied policies, not the defaulted ones, to the lower connector.
		byte[] ret = established_connector_.is_usable_with_policies(ior, supplied_policies);
		if(ret.length == 0) {
			if (dalreria.util.Debug.debug)
				dalreria.util.Debug.println("SECIOP", "lower transport not usable");
				return new byte[0];
		}
		

		// then, check features
		if(PolicyUtil.supports_features(ior, PolicyUtil.add_default_policies(supplied_policies), features_)) {
			if (dalreria.util.Debug.debug)
			{
				new RuntimeException().printStackTrace();
				dalreria.util.Debug.println("SECIOP", "SECIOP_OCI_Connector: is_usable_with_policies: Features are supported Return TRUE");
				dalreria.util.Debug.println("SECIOP", features_);
			}

			return ret;
		} else {
			if (dalreria.util.Debug.debug) 		
			{
				dalreria.util.Debug.println("SECIOP", "features not supported");
				dalreria.util.Debug.println("SECIOP", features_);
			}

			return new byte[0];
		}
	}
     
	public ConnectorInfo get_info() {
		 return info_;
	}
    
	public void enable_interrupts(boolean enable) { }

	
	/**
	 * Copies the chosen features into fields and derives the QOP and both trust flags from the
	 * association options.
	 */
	SECIOP_OCI_Connector( ORB orb,
                         int protocol_tag,
	                     Connector c,
	                     Transport t,
	                     SECIOP_OCI_TransportFeatures features,
                         SECIOP_OCI_TransportOut transport_out,
                         SECIOP_Connection connection,
                         int profile_tag) {
		 orb_ = orb;
		 protocol_tag_ = protocol_tag;
		 profile_tag_ = profile_tag;
		 transport_out_ = transport_out;
		 seciop_connection_ = connection;
		 established_connector_ = c;
		 established_transport_ = t;
		 features_ = features;
		 target_security_name_ = features_.security_name;
		 mechanism_ = features_.mechanism;
		 delegation_directive_  = features_.delegation_directive;
		 association_options_   = features_.association_options;
		 invocation_credentials_  = features_.invoc_credentials;
		 qop_ = dalreria.corba.CredUtil.associationOptionsToQOP(association_options_);

		 // Options 0x60 set both flags, 0x20 only target trust, 0x40 only client trust.
		 client_trust_ = (association_options_ & 0x40) != 0;
		 target_trust_ = (association_options_ & 0x20) != 0;
		 // The info object is created here but gets a transport only after connect succeeds.
		 info_ = new SECIOP_OCI_ConnectorInfo(this);
		 if (dalreria.util.Debug.debug) {
			 dalreria.util.Debug.println("SECIOP","SECIOP_OCI_Connector:<init>");
			  dalreria.util.Debug.print("SECIOP","  Mechanism Name:");
			  dalreria.util.Debug.println("SECIOP",mechanism_);
			  dalreria.util.Debug.println("SECIOP","\n");
			 dalreria.util.Debug.println("SECIOP","  association_options_ = " + Integer.toHexString(association_options_));
			 dalreria.util.Debug.println("SECIOP","  qop of assoc options = " + dalreria.corba.CredUtil.associationOptionsToQOP(association_options_).value());
			 dalreria.util.Debug.println("SECIOP","  Delegation Directive: " + delegation_directive_.value());
			 dalreria.util.Debug.println("SECIOP","  QOP : " + qop_.value() );
			 dalreria.util.Debug.println("SECIOP","  client_trust : " + client_trust_);
			 dalreria.util.Debug.println("SECIOP","  target_trust : " + target_trust_);
			 dalreria.util.Debug.println("SECIOP","  own : " + dalreria.corba.CredUtil.isOwn(invocation_credentials_));
			 dalreria.util.Debug.println("SECIOP","  FEATURES SELECTED: ");
			 dalreria.util.Debug.println("SECIOP", features_);
		}
	}

	public void finalize() { 
	}
}
