/*
 * Exposes the details of one SECIOP transport to OCI callers: its tag, its connector or acceptor
 * info, the info of the transport it runs over, and security-association data read from the
 * transport's SECIOP state machine context. The constructor that is called fixes the orientation:
 * one taking a Connector gives Client, one taking an Acceptor gives Server. Close callbacks are
 * kept in a list guarded by this object's lock, and _A_callCloseCB runs them. After _A_destroy
 * clears the transport reference, any method that reads through transport_ throws
 * NullPointerException.
 */
package dalreria.seciop;

import com.ooc.OCI.Acceptor;
import com.ooc.OCI.CloseCB;
import com.ooc.OCI.Connector;

import java.util.Vector;

import dalreria.OCI.Security.Orientation;
import dalreria.corba.ULongLongUtil;

import org.omg.CORBA.BAD_OPERATION;

public class SECIOP_OCI_TransportInfo
extends dalreria.corba.LocalObject
implements com.ooc.OCI.TransportInfo, dalreria.OCI.SECIOP.TransportInfo
{
//
// Implementation of com.ooc.OCI.TransportInfo
//
	public int
	tag()
	{
		return transport_.tag();
	}


	synchronized public void
	add_close_cb(
		com.ooc.OCI.CloseCB cb
	)
	{
		// Matches by reference (==), not equals, so each callback object is stored at most once
		// however often it is added.
		int size = closeCBVec_.size();

		for (int i=0; i<size; i++) {
			if (closeCBVec_.elementAt(i)==cb) return; // prevent duplicate
		}

		closeCBVec_.addElement(cb);
	}


	synchronized public void
	remove_close_cb(
		com.ooc.OCI.CloseCB cb
	)
	{
		int size = closeCBVec_.size();

		for (int i=0; i<size; i++) {
			// Only the first matching reference is removed; a callback that was never added is
			// ignored without error.
			if (closeCBVec_.elementAt(i)==cb) {
				closeCBVec_.removeElementAt(i);
				return;
			}
		}
	}


	synchronized public com.ooc.OCI.ConnectorInfo
	connector_info()
	{
		// Connector info exists only on a client-oriented transport; any other transport gets
		// BAD_OPERATION.
		if (!transport_.isClientOrient()) {
			throw new BAD_OPERATION("not valid for client transport");
		}

		return transport_.connector_.get_info();
	}


	synchronized public com.ooc.OCI.AcceptorInfo
	acceptor_info()
	{
		if (!transport_.isServerOrient()) {
			throw new BAD_OPERATION("not valid for server transport");
		}

		return transport_.acceptor_.get_info();
	}


	synchronized public com.ooc.OCI.TransportInfo
	lower_transport_info()
	{
		// Reports the info of the already established transport that SECIOP runs over.
		return transport_.established_transport_.get_info();
	}


//
// Implementation of dalreria.OCI.SECIOP.TransportInfo attributes
//
	public org.omg.SECIOP.ulonglong
	client_context_id()
	{
		// The context id is passed through ULongLongUtil.ull to produce the SECIOP ulonglong type.
		return ULongLongUtil.ull(transport_.seciop_fsm_.context.context_id.client_id());
	}

	public org.omg.SECIOP.ulonglong
	target_context_id()
	{
		return ULongLongUtil.ull(transport_.seciop_fsm_.context.context_id.target_id());
	}

	public boolean
	target_id_valid()
	{
		return transport_.seciop_fsm_.context.context_id.target_id_valid();
	}

	public String
	mechanism()
	{
		return transport_.seciop_fsm_.context.sec_mechanism;
	}

	public byte[]
	target_security_name()
	{
		return transport_.seciop_fsm_.context.target_security_name;
	}

	public short
	association_options()
	{
		// Reads only the first association-options entry; an empty array raises
		// ArrayIndexOutOfBoundsException.
		return transport_.seciop_fsm_.context.assoc_options[0].options;
	}

	public short
	association_options_used()
	{
		return transport_.seciop_fsm_.context.assoc_options[0].options;
	}

	public short
	target_options_required()
	{
		// The orientation decides which context interface the security context is cast to; a
		// context of the other kind raises ClassCastException.
		if (orientation_==Orientation.Client) {
			return
			((org.omg.SecurityReplaceable.ClientSecurityContext)
				transport_.seciop_fsm_.context.security_context
			).server_options_required();
		} else {
			return
			((org.omg.SecurityReplaceable.ServerSecurityContext)
				transport_.seciop_fsm_.context.security_context
			).server_options_required();
		}
	}

	public short
	target_options_supported()
	{
		if (orientation_==Orientation.Client) {
			return
			((org.omg.SecurityReplaceable.ClientSecurityContext)
				transport_.seciop_fsm_.context.security_context
			).server_options_supported();
		} else {
			return 
			((org.omg.SecurityReplaceable.ServerSecurityContext)
				transport_.seciop_fsm_.context.security_context
			).server_options_supported();
		}
	}

	public org.omg.SecurityReplaceable.SecurityContext
	security_context()
	{
		return transport_.seciop_fsm_.context.security_context;
	}

	public byte[]
	client_security_name()
	{
		// On the server side the access id comes from the credentials received from the peer; on
		// the client side it comes from the invocation credentials in the connector's features.
		if (!transport_.isClientOrient()) {
			return
			dalreria.corba.CredUtil.getAccessId(
			transport_.seciop_fsm_.context.received_credentials());
		} else {
			return 
			dalreria.corba.CredUtil.getAccessId(
			transport_.connector_.features_.invoc_credentials);
		}
	}

	public org.omg.SecurityLevel2.Credentials
	peer_credentials()
	{
		// A client's peer is the target, so it gets the target credentials; a server gets the
		// credentials it received from the client.
		if (orientation_==Orientation.Client) {
			return
			((org.omg.SecurityReplaceable.ClientSecurityContext)
				transport_.seciop_fsm_.context.security_context
			).target_credentials();
		} else {
			return
			((org.omg.SecurityReplaceable.ServerSecurityContext)
				transport_.seciop_fsm_.context.security_context
			).received_credentials();
		}
	}

	public org.omg.CORBA.PolicyManager
	policy_manager()
	{
		throw new org.omg.CORBA.BAD_OPERATION();
	}

	public org.omg.Security.DelegationMode
	delegation_mode()
	{
		return transport_.seciop_fsm_.context.delegation_mode;
	}

	public dalreria.OCI.Security.Orientation
	orientation()
	{
		return orientation_;
	}


//
// Implementation rest of the features
//
	SECIOP_OCI_TransportInfo(
		SECIOP_OCI_Transport transport,
		Connector            connector
	)
	{
		// Only the orientation is set here; every later lookup goes through the transport.
		transport_      = transport;
		orientation_    = Orientation.Client;
	}


	SECIOP_OCI_TransportInfo(
		SECIOP_OCI_Transport transport,
		Acceptor             acceptor
	)
	{
		transport_      = transport;
		orientation_    = Orientation.Server;
	}


	SECIOP_OCI_Transport transport_;

	Orientation orientation_;

	private Vector closeCBVec_ = new Vector();

	/**
	 * The lock is held for the whole loop, so other threads cannot add or remove callbacks until
	 * every callback has run, in the order they were added.
	 */
	synchronized void
	_A_callCloseCB(com.ooc.OCI.TransportInfo info)
	{
		int size = closeCBVec_.size();

		for (int i=0; i<size; i++) {
			CloseCB cb = (CloseCB) closeCBVec_.elementAt(i);
			cb.close_cb(info);
		}
	}


	synchronized void
	_A_destroy()
	{
		// Only the transport reference is dropped; registered close callbacks stay in the list.
		transport_ = null;
	}
}
