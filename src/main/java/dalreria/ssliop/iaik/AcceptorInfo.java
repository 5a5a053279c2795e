/*
 * Exposes an Acceptor's endpoint data and credentials to the ORB and keeps its list of accept
 * callbacks. Acceptor calls _A_callAcceptCB for each new connection and _A_destroy when it closes;
 * after that, host(), addr() and port() throw NO_RESOURCES. All state changes and callback runs
 * share this object's lock.
 */
package dalreria.ssliop.iaik;

public class AcceptorInfo extends dalreria.corba.LocalObject
    implements dalreria.OCI.Security.AcceptorInfo {

    private Acceptor acceptor_;
    /**
     * Callbacks in registration order, each instance at most once (compared by identity).
     */
    private java.util.Vector acceptCBVec_ = new java.util.Vector();

public int tag () {
    return acceptor_.tag();
}

public synchronized java.lang.String host () {
    if (acceptor_ == null) {
        throw new org.omg.CORBA.NO_RESOURCES();
    }
    return acceptor_.host_;
}

public synchronized byte[] addr () {
    if (acceptor_ == null) {
        throw new org.omg.CORBA.NO_RESOURCES();
    }
    return acceptor_.socket_.getInetAddress().getAddress();
}

public synchronized short port () {
    if (acceptor_ == null) {
        throw new org.omg.CORBA.NO_RESOURCES();
    }
    int port = acceptor_.socket_.getLocalPort();

    // Ports above 32767 wrap to negative values of the IDL unsigned short.
    if (port >= 32768) {
        return (short) (port - 65535 - 1);
    }
    return (short) port;
}

public synchronized void add_accept_cb (
    com.ooc.OCI.AcceptCB cb) {
    int size = acceptCBVec_.size();
    for (int i = 0; i < size; i++) {
        // Identity comparison, so registering the same callback again is a no-op.
        if (acceptCBVec_.elementAt(i) == cb) {
            return;
        }
    }
    acceptCBVec_.addElement(cb);
}

public synchronized void remove_accept_cb (
    com.ooc.OCI.AcceptCB cb) {
    int size = acceptCBVec_.size();
    for (int i = 0; i < size; i++) {
        // Removes the first identical entry; a callback that was never added is silently ignored.
        if (acceptCBVec_.elementAt(i) == cb) {
            acceptCBVec_.removeElementAt(i);
            return;
        }
    }
}

/**
 * Always a one-element array holding the acceptor's own credentials.
 */
public synchronized org.omg.SecurityLevel2.Credentials[] accepting_credentials () {
    org.omg.SecurityLevel2.Credentials[] temp
        = new org.omg.SecurityLevel2.Credentials[1];
    temp[0] = acceptor_.accepting_credentials_;
    return temp;
}

public synchronized java.security.cert.X509Certificate[] target_cert_chain () {
    return acceptor_.accepting_credentials_.server_certificate_chain();
}

AcceptorInfo (Acceptor acceptor) {
    acceptor_ = acceptor;
}

/**
 * Runs under the lock, so callbacks cannot be added or removed mid-loop; an exception from one
 * callback skips the rest and propagates to Acceptor.accept.
 */
synchronized void _A_callAcceptCB (com.ooc.OCI.TransportInfo transportInfo) {
    int size = acceptCBVec_.size();
    for (int i = 0; i < size; i++) {
        ((com.ooc.OCI.AcceptCB) acceptCBVec_.elementAt(i)).
            accept_cb(transportInfo);
    }
}

synchronized void _A_destroy () {
    acceptor_ = null;
}

}
