package dalreria;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import dalreria.SecLev2.TrustedAuthorityPolicy;
import dalreria.SecLev2.TrustedAuthorityPolicyContent;
import dalreria.corba.IOPUtil;
import dalreria.corba.VendorInitializer;
import dalreria.sl2.SECLEV2;
import dalreria.sl2.UseInvocationCredentialsPolicy;
import dalreria.vendor.VendorInitializerFactory;

import org.omg.CORBA.BOA;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.PolicyManagerPackage.InvalidPolicies;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.QOP;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;
import org.omg.SecurityLevel2.Current;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityLevel2.DelegationDirectivePolicy;
import org.omg.SecurityLevel2.EstablishTrustPolicy;
import org.omg.SecurityLevel2.InvocationCredentialsPolicy;
import org.omg.SecurityLevel2.MechanismPolicy;
import org.omg.SecurityLevel2.PrincipalAuthenticator;
import org.omg.SecurityLevel2.QOPPolicy;

/** This class provides the SL2 global API.
 * It contains the static
 * methods to initialize DalreRia Security Level 2 and to
 * obtain the ORB, BOA and Security Current objects, factory methods
 * for the SL2 policies, as well as the DalreRia version information.
 *
 * <H5>DalreRia Security Level 2 Application Initialization:</H5>
 * <p>
 * <ol>
 * <li>Initialize DalreRia Security Level 2 together with the ORB using
 * {@link dalreria.SL2#init(java.lang.String[],java.util.Properties) <code>SL2.init()</code>}
 * or one of the <code>init_with_boa()</code> methods.
 * <li>If needed, register the initial services of the vendor initializer
 * with {@link #add_initial_services() <code>SL2.add_initial_services()</code>}.
 * </ol>
 * </p>
 */
public class SL2 {

   /**
   * The version information of DalreRia.
   */
   private static final Version
   current_version =
      new Version();

   /**
   * The version string of DalreRia, as a convenience variable to get the version.
   */
   public static final String
   Version = current_version.toString();

   private static ORB          orb_;

   private static BOA          boa_;

   /**
   * Returns the global ORB object for the application.
   * @see org.omg.CORBA.ORB
   */
   public static final ORB
   orb()
   {
      // Null until an init method has created the ORB. The ORB is set before init_sl2 runs, so it
      // is returned even if SL2 setup later threw.
      return orb_;
   }

   /**
   * Returns the global BOA object for the application, or null if
   * DalreRia was not initialized with a BOA.
   * @see org.omg.CORBA.BOA
   */
   public static final BOA
   boa()
   {
      return boa_;
   }

   /** Vendor initializer created during initialization; it supplies the
    * ORB, BOA, properties and initial services.
    * @see dalreria.corba.VendorInitializer
    */
   private static VendorInitializer vendor_initializer_ = null;

   /** Flag to prevent multiple initializations. */
   private static boolean           initialized_   = false;

   /** The global SL2 invocation credentials policy for the own credentials,
    * created during initialization.
    * @see org.omg.SecurityLevel2.InvocationCredentialsPolicy
    * @see dalreria.sl2.OwnInvocationCredentialsPolicy
    */
   public static InvocationCredentialsPolicy
   OwnInvocationCredentialsPolicy;

   /** The global SL2 invocation credentials policy for the received credentials,
    * created during initialization.
    * @see org.omg.SecurityLevel2.InvocationCredentialsPolicy
    * @see dalreria.sl2.ReceivedInvocationCredentialsPolicy
    */
   public static InvocationCredentialsPolicy
   ReceivedInvocationCredentialsPolicy;

/**
  * Marks this build as an evaluation copy.
 */
  private final static boolean  eval_copy = true;

   /**
    * Initializes DalreRia Security Level 2 together with the ORB.
    * Prints the evaluation notice, sets the ORB class properties, creates
    * the vendor initializer and the ORB, and sets up the SL2 subsystem.
    * If already initialized, a warning is printed and nothing else is done.
    *
    * @param args Command-line arguments for initializing the ORB.
    * @param props Properties for initializing the ORB.  The ORB class
    * entries are overwritten.
    */
  public static void  init (String[] args, Properties props) {
     // The notice is printed before the initialized_ check, so it appears on every call, even a
     // repeated call that does nothing else.
     evaluation_license ();
     // Initialization counts as done only after init_sl2 returns. If the vendor initializer or
     // init_sl2 throws, the flag stays false, and a later call runs the whole sequence again with
     // a new vendor initializer.
     if (initialized_ ) {
         System.err.println ("Warning: SL2 already initialized");
         return;
     }

     // The version is published as a system property on each first initialization, whatever the
     // caller's props contain.
     System.getProperties ().put ("dalreria.version", Version);

     /* Set the ORBClass */
     props.put ("org.omg.CORBA.ORBClass", "com.ooc.CORBA.ORB");
     /* Set the ORBSingletonClass */
     props.put ("org.omg.CORBA.ORBSingletonClass", "com.ooc.CORBA.ORBSingleton");

     // The ORB comes from the vendor initializer, so the initializer has to be created and
     // initialized before orb_ is read.
     vendor_initializer_ = VendorInitializerFactory.create_vendor_initializer();
     vendor_initializer_.init (args, props);
     // This variant never sets boa_, so boa_ stays null and IIOP session credentials, if allowed,
     // are authenticated with enable_server=false.
     orb_ = vendor_initializer_.orb ();
     // init_sl2 reads orb_, boa_ and vendor_initializer_, so it must run only after all three are
     // assigned.
     init_sl2 ();
     initialized_ = true;
  }

   /**
    * Initializes DalreRia Security Level 2 for an applet.
    * See <code>init (java.lang.String[] args, java.util.Properties props)</code>.
    */
  public static void  init (Applet applet, Properties props) {
     evaluation_license ();
     if (initialized_ ) {
         System.err.println ("Warning: SL2 already initialized");
         return;
     }

     System.getProperties ().put ("dalreria.version", Version);

     /* Set the ORBClass */
     props.put ("org.omg.CORBA.ORBClass", "com.ooc.CORBA.ORB");
     /* Set the ORBSingletonClass */
     props.put ("org.omg.CORBA.ORBSingletonClass", "com.ooc.CORBA.ORBSingleton");

     vendor_initializer_ = VendorInitializerFactory.create_vendor_initializer();
     vendor_initializer_.init (applet, props);
     orb_ = vendor_initializer_.orb ();
     init_sl2 ();
     initialized_ = true;
  }

   /**
    * Initializes the SL2 subsystem and a BOA as well.
    * @param args Command-line arguments for initializing the ORB.
    * @param props Properties for initializing the ORB.
    * @param boa_props Properties for initializing the BOA.
    * @see dalreria.corba.VendorInitializer
    */
  public static void  init_with_boa (String[] args, Properties props, Properties boa_props) {
     evaluation_license ();
     if (initialized_ ) {
         System.err.println ("Warning: SL2 already initialized");
         return;
     }

     System.getProperties ().put ("dalreria.version", Version);

     /* Set the ORBClass */
     props.put ("org.omg.CORBA.ORBClass", "com.ooc.CORBA.ORB");
     /* Set the ORBSingletonClass */
     props.put ("org.omg.CORBA.ORBSingletonClass", "com.ooc.CORBA.ORBSingleton");

     vendor_initializer_ = VendorInitializerFactory.create_vendor_initializer();
     vendor_initializer_.init_with_boa (args, props, boa_props);
     orb_ = vendor_initializer_.orb ();
     // boa_ has to be assigned before init_sl2 runs, because the IIOP credentials take
     // enable_server from whether boa_ is non-null.
     boa_ = vendor_initializer_.boa ();
     init_sl2 ();
     initialized_ = true;
  }

   /**
    * Initializes the SL2 subsystem and a BOA as well, without
    * separate BOA properties.
    * See SL2.init_with_boa (String[] args, Properties props, Properties boa_props).
    */
  public static void  init_with_boa (String[] args, Properties props) {
     evaluation_license ();
     if (initialized_ ) {
         System.err.println ("Warning: SL2 already initialized");
         return;
     }

     System.getProperties ().put ("dalreria.version", Version);

     /* Set the ORBClass */
     props.put ("org.omg.CORBA.ORBClass", "com.ooc.CORBA.ORB");
     /* Set the ORBSingletonClass */
     props.put ("org.omg.CORBA.ORBSingletonClass", "com.ooc.CORBA.ORBSingleton");

     vendor_initializer_ = VendorInitializerFactory.create_vendor_initializer();
     vendor_initializer_.init_with_boa (args, props);
     orb_ = vendor_initializer_.orb ();
     boa_ = vendor_initializer_.boa ();
     init_sl2 ();
     initialized_ = true;
   }

   /**
    * Deprecated; always throws <code>NO_IMPLEMENT</code>.
    */
   public static void
   init ( ORB ORB,
           BOA BOA,
           String[]   args
         )
   {
     throw new NO_IMPLEMENT ("This method is deprecated.  See the DalreRia documentation for alternatives.");

   }

   /**
    * Obtains the properties used to initialize DalreRia.
    * @return The properties which were used to initialize the SL2 subsystem.
    * @throws INITIALIZE if DalreRia is not initialized.
    * @see dalreria.corba.VendorInitializer
    */
   public static Properties 
   get_properties () {
      // This tests the flag rather than vendor_initializer_, so the properties of an
      // initialization that threw part way are never returned.
      if (!initialized_ )
         throw new INITIALIZE ("ORB not initialized.");

      return vendor_initializer_.get_properties ();
   }

   /**
    * Sets up the SL2 subsystem: registers the Security and Policy Current,
    * creates the global invocation credentials policies, registers the
    * initial ORB policies and authenticates the credentials selected
    * by the properties.
    */
  private static void  init_sl2 () {
     /* Initialize SL2 */
     SECLEV2.init (orb_, vendor_initializer_);

     /* Add Security Current */
     ( (com.ooc.CORBA.ORB)orb_).add_initial_reference ("SecurityCurrent",
                                                      SECLEV2.get_current ());

     /* Add Policy Current */
     ( (com.ooc.CORBA.ORB)orb_).add_initial_reference ("PolicyCurrent",
                                                      SECLEV2.get_current ());

     /* Add OwnInvocationCredentialsPolicy */

     OwnInvocationCredentialsPolicy      =
     new dalreria.sl2.OwnInvocationCredentialsPolicy (orb_);

     /* Add ReceivedInvocationCredentialsPolicy */

     ReceivedInvocationCredentialsPolicy =
     new dalreria.sl2.ReceivedInvocationCredentialsPolicy (orb_);


     // No initial policies are registered
     Policy [] policies = new Policy [0];

     // Even an empty override list goes through the policy manager. A missing ORB policy manager
     // therefore fails initialization, whether the name is unknown or narrow returns null.
     try {
         PolicyManager ORBPolicyMgr = PolicyManagerHelper.narrow (orb_.resolve_initial_references ("ORBPolicyManager"));
         if (ORBPolicyMgr == null)
            throw new INITIALIZE ("Cannot find ORB Policy Manager");

         // Register Initial Policies For ORB with ORB Policy Manager
         ORBPolicyMgr.add_policy_overrides (policies);
      } catch (InvalidPolicies ex) {
         throw new INITIALIZE ("Invalid Policy Initialization");
      } catch (InvalidName ex) {
         throw new INITIALIZE ("Cannot find ORB Policy Manager");
      }

     // The authentication switches are read from the properties the vendor initializer reports,
     // and the mechanisms are authenticated in this order: Kerberos, anonymous SSL, IIOP.
     Properties props = vendor_initializer_.get_properties ();

     /* Authenticate Using Kerberos Session Credentials */
     String value = props.getProperty ("dalreria.kerberos_session");
     // Only the exact string "true" enables a mechanism. "TRUE", "yes" or an absent property leave
     // it off.
     if (value != null &&
         value.equals ("true") )
        authenticate_using_kerberos_session_credentials ();


     /* Authenticate Using Anonymous SSL Credentials */
     value = props.getProperty ("dalreria.anonymous_ssl");

     if (value != null &&
         value.equals ("true") )
        authenticate_using_anonymous_ssl_credentials ();

     /* Add IIOP Session Credentials */
     value = props.getProperty ("dalreria.allow_iiop");
     // IIOP session credentials are authenticated only when dalreria.allow_iiop is exactly "true".
     if (value != null &&
         value.equals ("true") )
        authenticate_iiop_credentials (boa_ != null);
  }

   private static void
   authenticate_using_kerberos_session_credentials ()
   {
    // Current is taken straight from SECLEV2 rather than through get_current(), so the cached
    // current_ is not filled here.
    Current current   = SECLEV2.get_current ();

    if (current == null)
      throw new InternalError ("SL2::init: Could not find SecurityLevel2::Current!");

    PrincipalAuthenticator authen     = current.principal_authenticator ();
    if (authen == null)
       throw new InternalError ("SL2.init: Could not find PrincipalAuthenticator for Kerberos Session Credentials.");

    OpaqueHolder continuation_data = new OpaqueHolder();
    OpaqueHolder auth_specific_data = new OpaqueHolder();
    // Authentication method 0 is used with the mechanism named by the string, and no security
    // name, auth data or privileges are passed. The returned credentials, continuation data and
    // auth-specific data are dropped.
    authen.authenticate (0, //authen_method
                                "Kerberos",
                                null,
                                null,
                                new SecAttribute[0],
                                new CredentialsHolder(),
                                continuation_data,
                                auth_specific_data);
   }

   private static void
   authenticate_using_anonymous_ssl_credentials ()
   {
    Current current   = SECLEV2.get_current ();

    if (current == null)
      throw new InternalError ("SL2::init: Could not find SecurityLevel2::Current!");

    PrincipalAuthenticator authen     = current.principal_authenticator ();
    if (authen == null)
       throw new InternalError ("SL2.init: Could not find PrincipalAuthenticator for SSL Credentials.");

    OpaqueHolder continuation_data = new OpaqueHolder();
    OpaqueHolder auth_specific_data = new OpaqueHolder();
    authen.authenticate (0, //authen_method
                                 "SSL",
                                null,
                                null,
                                new SecAttribute[0],
                                new CredentialsHolder(),
                                continuation_data,
                                auth_specific_data  );
   }

  private static void
  authenticate_iiop_credentials (boolean enable_server)
  {
    Current current   = SECLEV2.get_current ();
    if (current == null)
      throw new InternalError ("SL2::init: Could not find SecurityLevel2::Current!");

    PrincipalAuthenticator authen     = current.principal_authenticator ();
    if (authen == null)
       throw new InternalError ("SL2.init: Could not find PrincipalAuthenticator for IIOP Session Credentials.");
    // The auth data is the text "enable_server=true\n" or "enable_server=false\n", encoded with
    // the platform default charset by getBytes().
    String str = new String ("enable_server=" + enable_server + "\n");
    byte [] auth_data = str.getBytes() ;

    OpaqueHolder continuation_data = new OpaqueHolder();
    OpaqueHolder auth_specific_data = new OpaqueHolder();
    authen.authenticate (0, //authen_method
                                 "IIOP",
                                null,
                                auth_data,
                                new SecAttribute[0],
                                new CredentialsHolder(),
                                continuation_data,
                                auth_specific_data  );
  }


   /**
   * Registers each service of the vendor initializer as an initial
   * reference of the ORB, resolving its IOR string.  Services with
   * a missing or empty IOR are skipped.
   */
   public static void
   add_initial_services ()
   {
        // Must be called after one of the init methods, because vendor_initializer_ stays null
        // until then. Each key becomes an initial reference name, and its value is an IOR string.
        Hashtable ht= vendor_initializer_.get_services ();
        Enumeration e = ht.keys() ;
        while(e.hasMoreElements() ) {
            String arg= (String)e.nextElement() ;
            // This trace runs before the null check, so a service without an IOR is logged as
            // IOR=null.
            if (Debug.debug) Debug.println (Debug.INIT, "SL2.add_initial_services: adding service " + arg + " using IOR=" + (String)ht.get (arg));

            String ior = (String)ht.get (arg);
            if (ior != null) {
              // Trimming makes a whitespace-only IOR count as empty, so that service is skipped.
              ior = ior.trim();

              if (ior.length () != 0)  {
                 // The IOR string is resolved to an object reference through the ORB before it is
                 // registered under the service name.
                 org.omg.CORBA.Object obj = IOPUtil.get_object (orb_, ior);
                 if (Debug.debug) Debug.println (Debug.INIT, " CORBA::Object=" + obj);
                 ((com.ooc.CORBA.ORB)orb_).add_initial_reference (arg, obj);
              }
            }
        } // while
   }


   /**  Interface to the internal debug initialization function.
   */
   protected static void
   debug (String msg)
   {
      Debug.init (msg);
   }


   /**
    * Creates an instance of the SL2 quality of protection policy.
    *
    * @param qop  The quality of protection to be used.
    * @return The QOPPolicy object with the specified QOP
    * @see org.omg.Security.QOP
    */
  public static QOPPolicy
  create_qop_policy (QOP qop)
  {
      return new dalreria.sl2.QOPPolicy (qop);
  }

   /**
    * Creates an instance of the SL2 mechanism list policy.
    *
    * @param auth_mechs A list of desired security mechanisms, which
    * is an array of strings.
    * @return The MechanismPolicy object with the specified mechanisms
    */
  public static MechanismPolicy
  create_mechanism_policy (String[] auth_mechs)
  {
      return new dalreria.sl2.MechanismPolicy (auth_mechs);
  }


   /**
    * Creates an instance of the SL2 invocation credentials policy.
    *
    * @param creds  A sequence of credentials to be used during an invocation.
    * @return The InvocationCredentialsPolicy object.
    * @see dalreria.sl2.UseInvocationCredentialsPolicy
    */
  public static InvocationCredentialsPolicy
  create_invoc_creds_policy (Credentials[] creds)
  {
      return new UseInvocationCredentialsPolicy (creds);
  }

   /**
    * Creates an instance of the SL2 establish trust policy.
    *
    * @param trust_directive  The establish trust settings.
    * @return The EstablishTrustPolicy object.
    * @see org.omg.SecurityLevel2.EstablishTrustPolicy
    */
  public static EstablishTrustPolicy
  create_establish_trust_policy (EstablishTrust trust_directive)
  {
      return new dalreria.sl2.EstablishTrustPolicy (trust_directive);
  }


   /**
    * Creates an instance of the SL2 delegation directive policy.
    *
    * @param directive  The delegation directive.
    * @return The DelegationDirectivePolicy object.
    * @see org.omg.SecurityLevel2.DelegationDirectivePolicy
    */
  public static DelegationDirectivePolicy
  create_delegation_directive_policy (DelegationDirective directive)
  {
      return new dalreria.sl2.DelegationDirectivePolicy (directive);
  }

   /** Creates an instance of the SL2 trusted authority policy.
    *
    * @param content The own, client peer and server peer trusted authorities.
    * @return The TrustedAuthorityPolicy object.
    */
  public static TrustedAuthorityPolicy
  create_trusted_authority_policy (TrustedAuthorityPolicyContent content)
  {
      // The three authority lists are passed in the order own, client peer, server peer.
      return new dalreria.corba.TrustedAuthorityPolicy (
                   content.own_trusted_authorities,
                   content.client_peer_trusted_authorities,
                   content.server_peer_trusted_authorities );
     
  }
     
   /**
   * Obtains the Security Current object, resolving it from the ORB
   * on first use.
   * @return The SecurityLevel2::Current object.
   * @throws INITIALIZE if the Security Current cannot be resolved.
   * @see org.omg.SecurityLevel2.Current
   */
   public final static Current
   get_current()
   {
      // The Security Current is resolved on first use and then cached. If narrow returns null,
      // nothing is cached and the next call resolves again. Before initialization orb_ is null.
      if (current_ == null) {
        try {
            current_ = CurrentHelper.narrow (orb_.resolve_initial_references ("SecurityCurrent"));
        } catch (InvalidName ex) {
                   throw new INITIALIZE (ex.toString());
        }
      }
      return current_;
   }

   /**
   * Returns the vendor initializer.
   * @return The vendor initializer object subclass.
   * @see dalreria.corba.VendorInitializer
   */
   public static VendorInitializer
   get_vendor_initializer()

   {
      // Null until one of the init methods has run.
      return vendor_initializer_;
   }


   public final static void
   evaluation_license()
   {
             // Printed to standard error on every init call.
             System.err.println ("DalreRia SL2-GSSKRB-SSL Evaluation License");
             System.err.println ("Copyright (C) 1999 Example Vendor Inc. All Rights Reserved.");
             System.err.println (Version);
  }


   /**
   * Cached Security Current object.
   */
   private static Current                   current_;


   /**
    * Prints the DalreRia Version to standard out
    *
    */
   public static void
   main (String [] args)
   {
      // Prints the version without initializing the ORB.
      System.out.println (Version);
   }

}
