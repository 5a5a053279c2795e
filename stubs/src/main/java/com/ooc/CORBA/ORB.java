// Stand-in for the com.ooc ORB: the ORB that org.omg.CORBA.ORB.init(args, props) gives.
package com.ooc.CORBA;

import java.util.Hashtable;
import java.util.Vector;

import com.ooc.OCI.ConFactoryRegistry;
import com.ooc.OCI.TransportInfo;

import org.omg.CORBA.ORBPackage.InvalidName;

/**
 * Holds what start-up registers with the ORB: initial references, the connection-factory
 * registry and the BOA with its acceptor registry. It has no GIOP engine and starts no threads.
 * Whoever plays the ORB's part tells it which transport the calling thread serves a request on
 * (set_current_transport_info) and which client transport an object reference was reached
 * through (set_transport_info), as the ORB would when it dispatches a request or binds a
 * reference.
 */
public class ORB extends ORBSingleton
{
    private final Hashtable initial_references_ = new Hashtable();
    private final Vector initial_names_ = new Vector();
    private final ConFactoryRegistry con_factory_registry_ = new ConFactoryRegistryImpl();
    private final ThreadLocal current_transport_info_ = new ThreadLocal();
    private final Hashtable transport_infos_ = new Hashtable();
    private BOA boa_;

    public
    ORB()
    {
        add_initial_reference("ORBPolicyManager", new PolicyManagerImpl());
    }

    /**
     * The singleton class named in the ORB's properties becomes the one that ORB.init() gives,
     * since ORB.init() reads it from the system properties alone.
     */
    protected void
    set_parameters(String[] args, java.util.Properties props)
    {
        String singleton = props == null ? null : props.getProperty("org.omg.CORBA.ORBSingletonClass");
        if (singleton != null && System.getProperty("org.omg.CORBA.ORBSingletonClass") == null)
            System.setProperty("org.omg.CORBA.ORBSingletonClass", singleton);
    }

    /**
     * The BOA of this ORB; every call gives the same one.
     */
    public synchronized org.omg.CORBA.BOA
    BOA_init(String[] args, java.util.Properties props)
    {
        if (boa_ == null)
            boa_ = new BOA();
        return boa_;
    }

    //
    // Initial references
    //

    /**
     * Registers obj under name, replacing an earlier registration of the name.
     */
    public synchronized void
    add_initial_reference(String name, org.omg.CORBA.Object obj)
    {
        if (!initial_names_.contains(name))
            initial_names_.addElement(name);
        if (obj == null)
            initial_references_.remove(name);
        else
            initial_references_.put(name, obj);
    }

    /**
     * The very object registered under name (a nil reference if null was registered).
     */
    public synchronized org.omg.CORBA.Object
    resolve_initial_references(String name)
        throws InvalidName
    {
        if (!initial_names_.contains(name))
            throw new InvalidName(name);
        return (org.omg.CORBA.Object)initial_references_.get(name);
    }

    public synchronized String[]
    list_initial_services()
    {
        String[] names = new String[initial_names_.size()];
        initial_names_.copyInto(names);
        return names;
    }

    //
    // Transports
    //

    /**
     * The registry where start-up adds its connection factories.
     */
    public ConFactoryRegistry
    get_con_factory_registry()
    {
        return con_factory_registry_;
    }

    /**
     * Sets the transport the calling thread serves a request on; null clears it.
     */
    public void
    set_current_transport_info(TransportInfo info)
    {
        if (info == null)
            current_transport_info_.remove();
        else
            current_transport_info_.set(info);
    }

    /**
     * The transport the calling thread serves a request on, or null.
     */
    public TransportInfo
    get_current_transport_info()
    {
        return (TransportInfo)current_transport_info_.get();
    }

    /**
     * Records the client transport obj was reached through; null forgets it. References with the
     * same IOR share the entry.
     */
    public void
    set_transport_info(org.omg.CORBA.Object obj, TransportInfo info)
    {
        if (info == null)
            transport_infos_.remove(reference_key(obj));
        else
            transport_infos_.put(reference_key(obj), info);
    }

    /**
     * The client transport obj was reached through, or null.
     */
    public TransportInfo
    get_transport_info(org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        return (TransportInfo)transport_infos_.get(reference_key(obj));
    }

    //
    // A reference of this ORB is known by its stringified IOR, any other object by itself.
    //
    private Object
    reference_key(org.omg.CORBA.Object obj)
    {
        if (IORDelegate.ior_of(obj) != null)
            return object_to_string(obj);
        return obj;
    }
}
