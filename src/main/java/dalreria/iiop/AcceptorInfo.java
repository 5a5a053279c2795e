/*
 * Reports an acceptor's tag, host, address, port and accepting credentials, and keeps its list of
 * accept callbacks. Every method but tag and the constructor is synchronized on this object. After
 * _A_destroy cuts the link to the acceptor, host, addr and port throw NO_RESOURCES.
 */
package dalreria.iiop;

import com.ooc.OCI.AcceptCB;

import java.util.Vector;

import dalreria.corba.LocalObject;

import org.omg.CORBA.NO_RESOURCES;

public class AcceptorInfo extends LocalObject implements dalreria.OCI.Security.AcceptorInfo{
    private Acceptor acceptor_;
    private Vector acceptCBVec_ = new Vector();

    public int tag(){
	return acceptor_.tag();
    }
    public synchronized String host(){
	if (acceptor_ == null)
	    throw new NO_RESOURCES();
	return acceptor_.host_;
    }
    public synchronized byte[] addr(){
	if (acceptor_ == null)
	    throw new NO_RESOURCES();
	return acceptor_.socket_.getInetAddress().getAddress();
    }
    public synchronized short port(){
	if (acceptor_ == null)
	    throw new NO_RESOURCES();
	int port = acceptor_.socket_.getLocalPort ();
	short res;
     	// Folds ports above the signed short range into their two's-complement value, for example
     	// 40000 becomes 40000 - 65536 = -25536.
     	if (port < 32768)
	    res = (short)port;
        else
          res = (short)(port - 65536);
	return res;
    }
    public synchronized void add_accept_cb(AcceptCB accept_cb){
	// 	add accept_cb to collection
	int len = acceptCBVec_.size();
	int i;
	// Duplicates are detected by identity, so adding the same callback twice keeps one entry.
	for (i=0; i<len; i++)
	    if (acceptCBVec_.elementAt(i) == accept_cb)
		return;
	acceptCBVec_.addElement(accept_cb);
    }
    public synchronized void remove_accept_cb(AcceptCB accept_cb){
	// 	remove from collection accept_cb
	int len = acceptCBVec_.size();
	int i;
	// Removes only the first identical entry; an unknown callback is ignored.
	for (i=0; i<len; i++) {
	    if(acceptCBVec_.elementAt(i) == accept_cb) {
		acceptCBVec_.removeElementAt(i);
		return;
	    }
	}
    }
    AcceptorInfo(Acceptor acceptor)
    {
	acceptor_ = acceptor;
    }

    public synchronized org.omg.SecurityLevel2.Credentials[] accepting_credentials (){
	org.omg.SecurityLevel2.Credentials[] creds = new org.omg.SecurityLevel2.Credentials[1];
	// Returns a new one-element array holding the acceptor's credentials.
	creds[0] = acceptor_.accepting_credentials_;
	return creds;
    }


    synchronized void _A_callAcceptCB(com.ooc.OCI.TransportInfo transportInfo)
    {
	int len = acceptCBVec_.size();
	// Callbacks run in registration order while this object's lock is held; an exception from one
	// skips the rest and propagates.
	for (int i=0; i<len; i++)
	    ((AcceptCB)acceptCBVec_.elementAt(i)).accept_cb(transportInfo);
    }
    synchronized void _A_destroy()
    {
	acceptor_ = null;
    }
}
