/*
 * Holds the connect callbacks for one Connector and reports its tag, remote address and port while
 * that connector is attached. Connector calls _A_callConnectCB after building each Transport and
 * _A_destroy from close, after which the three queries throw NO_RESOURCES. All methods except the
 * constructor synchronize on this object.
 */
package dalreria.seciop.iiop;

import com.ooc.OCI.ConnectCB;

import java.util.Vector;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_RESOURCES;

/**
 * OCI ConnectorInfo interface implementation for the IIOP protocol.
 *
 * @see com.ooc.OCI.ConnectorInfo
 */

public class ConnectorInfo
    extends LocalObject
    implements com.ooc.OCI.ConnectorInfo
{
    
    // ------------------------------------------------------------------------
    // Public functions
    // ------------------------------------------------------------------------
    
    public synchronized int tag()
    {
	if (connector_ == null) {
	    throw new NO_RESOURCES();
	}
	return connector_.tag();
    }
    
    public synchronized byte[] remote_addr() 
    {
	if (connector_ == null) {
	    throw new NO_RESOURCES();
	}
	return connector_.address_.getAddress();
    }
    
    public synchronized short remote_port() 
    {
	if (connector_ == null) {
	    throw new NO_RESOURCES();
	}
	int port = connector_.port_;
	// Folds the port into a signed short: 40000 becomes 40000 - 65535 - 1 = -25536, and a reader
	// adds 65536 to recover it.
	if(port >= 32768)
	    return (short)(port - 65535 - 1);
	return (short)port;
    }

    public synchronized void add_connect_cb(ConnectCB cb)
    {
	// Identity comparison; registering the same callback twice keeps one entry.
	int cnt = connectCBVec_.size();
	for(int i = 0; i < cnt; i++)
	    if(connectCBVec_.elementAt(i) == cb)
		return;
	connectCBVec_.addElement(cb);
    }

    public synchronized void remove_connect_cb(ConnectCB cb)
    {
	int cnt = connectCBVec_.size();
	for(int i = 0; i < cnt; i++)
	    if(connectCBVec_.elementAt(i) == cb) {
		connectCBVec_.removeElementAt(i);
		return;
	    }
    }

    // ------------------------------------------------------------------------
    // Private / Protected functions
    // ------------------------------------------------------------------------

    ConnectorInfo(Connector connector, ConnectCB[] connectCB)
    {
	connector_ = connector;
	for(int i = 0; i < connectCB.length; i++)
	    connectCBVec_.addElement(connectCB[i]);
    }

    synchronized void _A_callConnectCB(com.ooc.OCI.TransportInfo info)
    {
	// Runs callbacks in registration order while holding this lock; a callback that throws skips
	// the rest.
	int cnt = connectCBVec_.size();
	for(int i = 0; i < cnt; i++) {
	    ((ConnectCB) connectCBVec_.elementAt(i)).connect_cb(info);
	}
    }

    synchronized void _A_destroy()
    {
	connector_ = null;
    }

    private Connector connector_;
    private Vector    connectCBVec_ = new Vector();
}
