/*
 * Keeps one CurrentPolicyManager per thread, copied on first use from a template manager
 * registered for the security transport. connect records the template and binds it to the calling
 * thread, get_policy_manager gives each other thread its own copy, and remove_policy_managers
 * unbinds every thread using a manager issued for that transport. init binds a manager to the
 * calling thread without tying it to any transport.
 */
package dalreria.sl2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dalreria.OCI.Security.TransportInfo;
import dalreria.corba.VendorInitializer;

/** SecurityLevel2::Current implementation
 */

class PolicyCurrent {

   public CurrentPolicyManager get_policy_manager() {

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.get_policy_manager()");

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.get_policy_manager: CurrentThread ="
                 + Thread.currentThread() );

      // Fast path: a thread that already has a manager gets the same one on every call, so its
      // policy changes persist across calls on that thread.
      CurrentPolicyManager m
           = (CurrentPolicyManager) thread_pm_table_.get
                                     ( Thread.currentThread() );
      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.get_policy_manager: From Thread pm = "
                 + m );

      if ( m == null ) {

         // there is no thread specific policy manager so create one

         TransportInfo transport;

         // get the Transport information (EndPoint)

         transport = vendor_initializer_.get_security_transport_info();
         // The transport is taken from the vendor initializer at call time; when there is none,
         // InternalError is thrown rather than returning null.
         if ( transport == null )
             throw new InternalError
                  ("No Transport Info!");

         // get the global transport policy manager based on this
         // tranport

         CurrentPolicyManager mp;
         mp = (CurrentPolicyManager)
            transport_pm_table_.get(transport);

         if (dalreria.util.Debug.debug)
            dalreria.util.Debug.println("SL2",
                "PolicyCurrent.get_policy_manager: From Transport " + transport +
                      " pm = " + mp );

         // connect must have run for this transport before any thread without a manager asks for
         // one.
         if ( mp == null ) {
              throw new InternalError
                  ("No Policy Manager for Transport."
                     );
         }

         // The calling thread receives the result of _A_copy, not the template. The copy is
         // registered, so the next call from this thread takes the fast path and a later removal
         // for the transport finds it.
         m = mp._A_copy();
         add_policy_manager(transport, m);
      }

      return m;
     }

    private void add_policy_manager(
         TransportInfo  transport,
         CurrentPolicyManager mp
                                   ) {

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.add_policy_manager("
               + transport + "," + mp + ")");

      mp.connectCurrent(this);

      thread_pm_table_.put( Thread.currentThread(),
                            mp );

      // get policy managers for this transport

      Vector pms = (Vector) policy_managers_table_.
                                  get(transport);

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "    policy_managers:" + pms);

      // The per-transport list is created on first registration. It records every manager issued
      // for the transport so that remove_policy_managers can find the threads using them.
      if ( pms == null ) {

         // don't have any policy managers,
         // so create the vector and add create a new entry

         pms = new Vector();
         policy_managers_table_.put( transport,
                                     pms );
      }

      // add the new policy manager to the vector

      pms.addElement(mp);

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "pm:" + mp + " added");
    }

    void  connect(     TransportInfo  transport,
                       CurrentPolicyManager mp ) {

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.connect:  pm = " + mp);

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.connect: CurrentThread ="
                 + Thread.currentThread());

      // A second connect for the same transport replaces the template, but managers already copied
      // from the old one stay in the transport's list.
      transport_pm_table_.put(
            transport,
            mp);

      // The connecting thread uses the template itself, not a copy.
      add_policy_manager(transport, mp);

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.connect:  get = " +
             ( (CurrentPolicyManager) thread_pm_table_.get
               (Thread.currentThread())             )
              );
    }

    void  init( CurrentPolicyManager mp ) {

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.init:  pm = " + mp);

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.init: CurrentThread ="
                 + Thread.currentThread() );

      // Nothing is recorded per transport here, so remove_policy_managers does not unbind this
      // manager unless it equals one issued for that transport.
      mp.connectCurrent(this);

      thread_pm_table_.put( Thread.currentThread(),
                            mp );

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.init:  get = " +
             ( (CurrentPolicyManager) thread_pm_table_.get
                              (Thread.currentThread() ) ) );
    }

   void  remove_policy_managers( TransportInfo  transport ) {

      if (dalreria.util.Debug.debug)
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.remove_policy_managers(" +
             transport+")");

      Vector              pms;
      CurrentPolicyManager mp;
  
      // With no issued managers for the transport, the method returns early, and the transport's
      // template entry is also left in place.
      pms = (Vector) policy_managers_table_.get( transport );
      if ( pms == null )
           return;

      Enumeration e = pms.elements();
      while ( e.hasMoreElements() ) {
         mp = (CurrentPolicyManager) e.nextElement();

         Enumeration tlist = thread_pm_table_.keys();
         while ( tlist.hasMoreElements() ) {
            Thread current =
                 (Thread) tlist.nextElement();
            CurrentPolicyManager mp2 =
                 (CurrentPolicyManager)
                   thread_pm_table_.get(current);
            // Matching uses equals, and every thread bound to a matching manager is unbound,
            // including the connecting thread that holds the template.
            if ( mp2.equals(mp ) 
               ) {
              thread_pm_table_.remove(current);
            }
         }
      }

      // Once both transport entries are gone, an unbound thread calling get_policy_manager for
      // this transport gets InternalError until connect runs again.
      policy_managers_table_.remove(transport);
      transport_pm_table_.remove(transport);

      if (dalreria.util.Debug.debug) {
         dalreria.util.Debug.println("SL2",
             "PolicyCurrent.remove_policy_manager:");

         dalreria.util.Debug.println("SL2",
             "  Threads Left");

         Enumeration tlist = thread_pm_table_.keys();
         while ( tlist.hasMoreElements() ) {
            Thread current =
                 (Thread) tlist.nextElement();
            Object pm = thread_pm_table_.get(current);
            dalreria.util.Debug.println("SL2",
              "    "
               + current + "  " + pm
             );
         }

         dalreria.util.Debug.println("SL2",
             "  Transports Left");

         tlist = transport_pm_table_.keys();
         while ( tlist.hasMoreElements() ) {
            Object tinfo =
                 tlist.nextElement();
            Object pm =
                 transport_pm_table_.get
                         (tinfo);
            dalreria.util.Debug.println("SL2",
              "    "
               + tinfo + "  " + pm
             );
         }
      }

   }

  //***************************************************************
  // Private
  //***************************************************************

   private Hashtable                    thread_pm_table_
     = new Hashtable();

   /**
    * Maps each transport to a Vector of every manager handed out for it, the template included.
    */
   private Hashtable                    policy_managers_table_
     = new Hashtable();

   /**
    * Maps each transport to the template manager that connect registered.
    */
   private Hashtable                    transport_pm_table_
     = new Hashtable();

   private VendorInitializer                 vendor_initializer_;

   PolicyCurrent(  VendorInitializer      vendor_initializer ) {

      vendor_initializer_ = vendor_initializer;
   }
  
}


/* ************************** EOF ********************** */
