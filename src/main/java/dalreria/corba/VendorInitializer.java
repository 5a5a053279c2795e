/*
 * Declares the startup contract for a vendor ORB: the property key names, their default values,
 * several init entry points (from an applet, from command-line args, or with a BOA), and accessors
 * for the ORB, the BOA, transport info, vaults, properties and services. Fields declared in an
 * interface are implicitly public static final, so every implementer shares these constants.
 */
package dalreria.corba;

public interface VendorInitializer {
    /**
     * This key and DALRERIA_PROFILE_TAG_KEY hold the same string, so they name one and the same
     * property.
     */
    public String DALRERIA_PORT_KEY =
        "disable.this.key";
    public String DALRERIA_PROFILE_TAG_KEY =
        "disable.this.key";

    /**
     * Each transport has an enable key plus host and port keys. SECIOP also has a mechanisms key,
     * and SSLIOP also has an exportable-only key.
     */
    public String DALRERIA_SECIOP_KEY =
        "dalreria.seciop";
    public String DALRERIA_SECIOP_HOST_KEY =
        "dalreria.seciop.host";
    public String DALRERIA_SECIOP_PORT_KEY =
        "dalreria.seciop.port";

    public String DALRERIA_SECIOP_MECHANISMS_KEY =
        "dalreria.seciop.mechanisms";

    public String DALRERIA_SSLIOP_KEY =
        "dalreria.ssliop";
    public String DALRERIA_SSLIOP_HOST_KEY =
        "dalreria.ssliop.host";
    public String DALRERIA_SSLIOP_PORT_KEY =
        "dalreria.ssliop.port";
    public String DALRERIA_SSLIOP_EXPORTABLE_KEY =
        "dalreria.ssliop.exportable_only";

    public String DALRERIA_IIOP_KEY =
        "dalreria.iiop";
    public String DALRERIA_IIOP_HOST_KEY =
        "dalreria.iiop.host";
    public String DALRERIA_IIOP_PORT_KEY =
        "dalreria.iiop.port";

    public String DALRERIA_KERBEROS_SESSION_KEY =
        "dalreria.kerberos_session";

    public String DALRERIA_ANONYMOUS_SSL_KEY =
        "dalreria.anonymous_ssl";

    public String DALRERIA_ALLOW_IIOP_KEY =
        "dalreria.allow_iiop";

    // Prefix for service property keys
    public String DALRERIA_SERVICE_KEY =
        "dalreria.service.";


    /**
     * The defaults are held as strings, the value type of java.util.Properties, so each can be
     * passed directly as the fallback argument of getProperty.
     */
    public String DALRERIA_PORT_DEFAULT =
        "0";

    public String DALRERIA_PROFILE_TAG_DEFAULT =
        "2";

    public String DALRERIA_KERBEROS_SESSION_DEFAULT =
        "false";

    public String DALRERIA_ANONYMOUS_SSL_DEFAULT =
        "false";

    public String DALRERIA_ALLOW_IIOP_DEFAULT =
        "false";

    public String DALRERIA_SSLIOP_EXPORTABLE_DEFAULT =
        "true";

    /**
     * The init overloads differ only in their source of arguments (applet or args) and in whether
     * separate BOA properties are supplied.
     */
    public void init(java.applet.Applet app, java.util.Properties props);
    public void init(String[] args, java.util.Properties props);
    public void init_with_boa(String[] args, java.util.Properties props,
                              java.util.Properties boaprops);
    public void init_with_boa(String[] args, java.util.Properties props);

    public org.omg.CORBA.ORB orb();

    public org.omg.CORBA.BOA boa();

    public dalreria.OCI.Security.TransportInfo get_security_transport_info();
    /**
     * Overload that takes a target object, unlike the no-argument form above.
     */
    public dalreria.OCI.Security.TransportInfo get_security_transport_info(
        org.omg.CORBA.Object obj);
    

    public org.omg.SecurityReplaceable.Vault[] get_vaults();
    
    public java.util.Properties get_properties();

    /**
     * Returns a raw Hashtable, so callers must cast its keys and values.
     */
    public java.util.Hashtable get_services();
}
