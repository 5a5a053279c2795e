/*
 * Reports a Connector's endpoint and security features and keeps the ordered list of connect
 * callbacks that the Connector runs on each new transport. Every method locks this object, so
 * changes to the callback list never interleave with _A_callConnectCB. Once _A_destroy clears the
 * connector link, tag, remote_addr, remote_port, mechanism and initiating_credentials throw
 * NO_RESOURCES.
 */
package dalreria.iiop;

import com.ooc.OCI.ConnectCB;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_RESOURCES;
import org.omg.Security.DelegationDirective;

public class ConnectorInfo
    extends LocalObject
    implements dalreria.OCI.Security.ConnectorInfo
{
    private Connector connector_;
    /**
     * Callbacks in registration order; identity decides what counts as a duplicate.
     */
    private java.util.Vector connectCBVec_;
    
    public synchronized int
    tag() 
    { 
	if( connector_ == null )
	    throw new NO_RESOURCES();
	return connector_.tag();
    }
    
    
    public synchronized byte[]
    remote_addr()
    {
	if( connector_ == null )
	    throw new NO_RESOURCES();
        return connector_.address_.getAddress();
    }
    
    
    public synchronized short
    remote_port()
    {
	if( connector_ == null )
	    throw new NO_RESOURCES();
	int p = connector_.port_;
	// Maps the unsigned port into a signed short as two's complement; for example, 40000 becomes
	// 40000 - 65535 - 1 = -25536, while 2809 stays 2809.
	if( p >= 0x8000 )
	    return (short) (p - 0xFFFF - 1);
	else
	    return (short) p;
    }
    
    
    
    public synchronized void
    add_connect_cb( ConnectCB cb )
    {
	// Registering the same callback object twice has no effect.
	int n = connectCBVec_.size();
	for (int i = 0; i < n; i++) {
	    if( connectCBVec_.elementAt( i ) == cb )
		return;
	}
	connectCBVec_.addElement( cb );	
    }
    
    
    public synchronized void
    remove_connect_cb( ConnectCB cb )
    {
	int n = connectCBVec_.size();
	// Removes the first element identical to cb; a callback that is not registered is ignored.
	for (int i = 0; i < n; i++) {
	    if( connectCBVec_.elementAt( i ) == cb ) {
		connectCBVec_.removeElementAt( i );
		break;
	    }
	}
    }
    
    
    public synchronized String 
    mechanism() 
    { 
	if( connector_ == null )
	    throw new NO_RESOURCES();
	return connector_.features_.mechanism;
    }
	
	
    public synchronized byte[] 
    target_security_name() 
    { 
	return connector_.features_.target_security_name;
    }
	
	
    public synchronized org.omg.SecurityLevel2.Credentials 
    initiating_credentials() 
    {
	if( connector_ == null )
	    throw new NO_RESOURCES();
	return connector_.features_.invoc_credentials;
    }
	
	
    public synchronized byte[] 
    client_security_name() 
    { 
	return connector_.features_.client_security_name; 
    }
    
    
    public synchronized short 
    association_options() 
    { 
	return connector_.features_.association_options; 
    }
    
    
    public synchronized DelegationDirective 
    delegation_directive() 
    {
	return connector_.features_.delegation_directive; 
    }
    
    
    // -------------------------------------------------------------
    // Package interface
    // -------------------------------------------------------------
    ConnectorInfo( Connector connector, ConnectCB[] connect_cb ) 
    {
        connectCBVec_ = new java.util.Vector(); 
	connector_ = connector;
	
	// Copies the array in order, and unlike add_connect_cb keeps any duplicates it contains.
	for( int i=0; i<connect_cb.length; i++ )
	    connectCBVec_.addElement( connect_cb[i] );
    }
    
    
    synchronized void 
    _A_callConnectCB( com.ooc.OCI.TransportInfo ti ) 
    {
	// Runs each callback in order while holding the lock; an exception from one skips the rest and
	// reaches the Connector, which closes the transport.
	int n = connectCBVec_.size();
	for (int i = 0; i < n; i++)
	    ((ConnectCB)connectCBVec_.elementAt( i )).connect_cb( ti );
    }
    
    
    synchronized void 
    _A_destroy() 
    { 
	connector_ = null; 
    }
    
}
