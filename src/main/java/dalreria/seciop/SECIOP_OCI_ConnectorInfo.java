/*
 * Reports the state of one SECIOP connector: mechanism, security names, options and credentials
 * come from the connector's features. Context ids come from the state machine of the transport
 * that connect stores in transport_. Context-id queries throw NO_RESOURCES until that transport is
 * set.
 */
package dalreria.seciop;

import com.ooc.CORBA.LocalObject;

import dalreria.corba.ULongLongUtil;

import org.omg.CORBA.NO_RESOURCES;
import org.omg.SECIOP.ulonglong;
import org.omg.SecurityLevel2.Credentials;

public class SECIOP_OCI_ConnectorInfo extends LocalObject
	implements com.ooc.OCI.ConnectorInfo, dalreria.OCI.SECIOP.ConnectorInfo
{
	SECIOP_OCI_Connector connector_;
	SECIOP_OCI_Transport transport_;
    /**
     * Connect callbacks are not supported; both registration methods throw InternalError.
     */
    public synchronized void add_connect_cb(com.ooc.OCI.ConnectCB cb) {throw new InternalError();}

	public synchronized void remove_connect_cb(com.ooc.OCI.ConnectCB cb){throw new InternalError();}
                                            
	/**
	 * Describes the lower transport the secure association runs over, not the SECIOP layer.
	 */
	public synchronized com.ooc.OCI.TransportInfo lower_transport_info(){
		return connector_.established_transport_.get_info();
	}

	public ulonglong client_context_id() {
		if(transport_ == null)
			throw new NO_RESOURCES("not connected yet.");
		else	
			return ULongLongUtil.ull(transport_.seciop_fsm_.context.context_id.client_id());
	}

	public ulonglong target_context_id() {
		if(transport_ == null)
		   throw new NO_RESOURCES("not connected yet.");
		else	
		   return ULongLongUtil.ull(transport_.seciop_fsm_.context.context_id.target_id());
	}

	public boolean target_id_valid() {
		if(transport_ == null)
		   throw new NO_RESOURCES("not connected yet.");
		else	
		   return transport_.seciop_fsm_.context.context_id.target_id_valid();
	}

	public String mechanism() {
		return connector_.features_.mechanism;
	}

	public byte[] target_security_name() {
		return connector_.features_.security_name;
	}

	public short association_options() {
		return connector_.features_.association_options;
	}


	public Credentials initiating_credentials()
	{
		return connector_.features_.invoc_credentials;
	}

	/**
	 * Derived from the access id of the invocation credentials rather than stored.
	 */
	public byte[] client_security_name() {
		return dalreria.corba.CredUtil.getAccessId(connector_.features_.invoc_credentials);
	}   
	



	public int tag() { return connector_.tag(); }

	SECIOP_OCI_ConnectorInfo(SECIOP_OCI_Connector connector) {
		connector_ = connector;
	}

	/**
	 * Drops the link to the connector; every accessor except the three context-id ones reads
	 * through it.
	 */
	synchronized void _A_destroy() {
		connector_ = null;
	}
}
