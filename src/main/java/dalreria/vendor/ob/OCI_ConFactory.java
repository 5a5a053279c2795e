package dalreria.vendor.ob;

import com.ooc.OCI.ConFactory;
import com.ooc.OCI.ConFactoryInfo;
import com.ooc.OCI.Connector;

import java.util.Enumeration;
import java.util.Hashtable;

import dalreria.corba.LocalObject;
import dalreria.corba.MechUtil;
import dalreria.corba.PolicyUtil;
import dalreria.util.ListS;
import dalreria.util.Util;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.Security.MechandOptions;
import org.omg.SecurityLevel2.Current;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityReplaceable.Vault;

/**
 * Dispatching ConFactory. It maps each Vault mechanism type to the ConFactory that handles it and
 * forwards connection creation to a matching one.
 */
public class OCI_ConFactory extends LocalObject implements ConFactory {

   protected OCI_ConFactory( ORB orb ){ 
      orb_ = orb;
   } 
   
   protected OCI_ConFactory(){} 


  /*
   ** 
   ** protected interface
   **
   */
  /**
  * Associate mechanism types supported by this ConFactory.
  *
  * @param vault instance to use to get supported mech types
  * @param con_factory ConFactory supporting mechs in vault.
  */
  protected void associate_mechs(Vault vault, ConFactory con_factory){
      // A mechanism type may be registered only once across all calls, and a repeat throws
      // INITIALIZE. Types put earlier in the same array stay registered when a later one throws.
      MechandOptions[] supported_mechs = vault.get_supported_mechs();
      for (int i = 0; i < supported_mechs.length; i++) {
	String mech_type = supported_mechs[i].mechanism_type;
	if ( mech_to_con_factory.get( mech_type ) != null ){ 
	    // we don't support more than one Vault with the same mechanism type
	    throw new INITIALIZE(
		   "Cannot initialize more than one Vault with same Mechanism Type"
		   );
	}
	if( Debug.debug ){
	    Debug.println( Debug.VENDOR_OB,
            "OCI_ConFactory.associate_mechs: put( "+
   	     mech_type+", "+con_factory+" )"
	    );
	}
	mech_to_con_factory.put( mech_type, con_factory );
      }
  }

  private String[] supported_mechs() {
      // The list is built once from the table keys and cached. Mechanisms associated after the
      // first call do not appear in it.
      if (supported_mechs_ == null) {
	// get the count
	int ii = 0;
	// The first pass counts the keys so the array can be sized before the second pass fills it.
	// Order follows the Hashtable's enumeration, not insertion.
	for (Enumeration e = mech_to_con_factory.keys(); e.hasMoreElements();
	     e.nextElement())
	  ii++;
	supported_mechs_ = new String[ii];
	ii = 0;
	for (Enumeration e = mech_to_con_factory.keys(); e.hasMoreElements();
	     supported_mechs_[ii++] = (String) e.nextElement())
	  ;
      }
      return supported_mechs_;
  }

  /*
   ** 
   ** public connection api for OCI interface
   **
   */
  private static final int ADIRON_CON_FACTORY_TAG = 99999;
  public int tag() { return ADIRON_CON_FACTORY_TAG; }
  public Connector create (IOR obj) { 
      throw new NO_IMPLEMENT();
  }

  /**
   * Resolves SecurityCurrent on first use and caches it. This needs an instance built with an ORB,
   * because orb_ is unset by the no-argument constructor.
   */
  private Current current() {
    if (current_ == null) {
      try {
	current_ = CurrentHelper.narrow(orb_.resolve_initial_references("SecurityCurrent"));
      }
      catch (InvalidName in) {
	throw new dalreria.corba.InternalError("Could not find SecurityCurrent!");
      }
    }
    return current_;
  }

  /**
  * consider whether a connection is usable given target IOR and policies
  */
  public boolean consider_with_policies(IOR obj, Policy[] policies) {
    // XXX- is this ignoring the policies? Why not examine the policies here.
    return true;
  }

  /**
  * create a connection - specifying target IOR and policies This call will only
  * be issued if consider_with_policies has previously returned true for the
  * IOR and the same policies.  However this ConFactory determines whether
  * this create_with_policies matches permutations of supported mechanisms vs. the 
  * mechanisms in the policies supplied, instead of mere equivalence of only
  * the same policies.
  */
  public Connector create_with_policies(IOR ior, 
	Policy[] policies) {

    if( Debug.debug ){
      Debug.println(Debug.VENDOR_OB,
        "OCI_ConFactory.create_with_policies: ");
    }
    // Defaults from SecurityCurrent are added only to choose the mechanisms. The delegate below
    // still receives the caller's original policies.
    Policy[] effective = 
	PolicyUtil.add_default_policies(	
	    current(),
	    policies
	);
    String[] mechs_in_policies = 
	PolicyUtil.get_mechanisms_from_policies(current(), effective);
    String failed = "";

    // XXX- the below matches one-to-one mapping between the first time a 
    // mechanism supports a mechanism in the transport: XXX - fix
    String[] sec_mechs = supported_mechs();
    if( Debug.debug(Debug.VENDOR_OB) ){
      Debug.println(
      "OCI_ConFactory.create_with_policies: ");
      Debug.println(
      "   Mechansims from policies = "+ListS.arrayToList(mechs_in_policies)
      );
      Debug.println(
        "   Mechanisms supported = "+ListS.arrayToList(sec_mechs));
      
    }
    // Policy mechanisms are tried in order, and each one is checked against every supported
    // mechanism. The first delegate that returns a non-null connector wins.
    for( int i=0; i<mechs_in_policies.length; i++ ){
	for( int j=0; j < sec_mechs.length; j++ ){
	    if( MechUtil.mechSupportsCommonMech(sec_mechs[j], mechs_in_policies[i]) ){
		if( Debug.debug ){
		    Debug.println(Debug.VENDOR_OB,
			"OCI_ConFactory.create_with_policies: "+
			sec_mechs[j]+" supports "+mechs_in_policies[i]
		    );
		}
		// sec_mechs comes from this table's keys, so the lookup finds an entry.
		ConFactory cf = 
		   (ConFactory)
		   mech_to_con_factory.get(sec_mechs[j]);
		// A delegate that throws is recorded in failed, and the search moves on to the next match
		// instead of aborting.
		try {
		    Connector result = cf.create_with_policies(ior, policies);			
		    if( result != null )
			return result;
		}catch (Exception e) {
                  failed += 
		    " create_with_policies failed on ConFactory "
		    +cf+".  Exception="+Util.stackTrace(e);
  	          if( Debug.debug ){
                      Debug.println(Debug.VENDOR_OB,
                        "OCI_ConFactory.create_with_policies:  failed: "+failed);
                  }
                 }
	    }
	}
    }
    // Reached when nothing matched, or when every matching delegate threw or returned null. The
    // caller then gets a DummyConnector.
    if( Debug.debug(Debug.VENDOR_OB) ){
      Debug.println(
      "OCI_ConFactory.create_with_policies: ");
      Debug.println(
        "   No matching mechanisms or error.; "+failed);
    }
   
    // otherwise return a dummy connector, which throws exceptions if used
    return new DummyConnector();
  }

  /**
  * consider equivalence calls
  */
  public boolean equivalent(IOR obj1, IOR obj2) {
    throw new NO_IMPLEMENT();
  }

  /**
  * return hash value
  */
  public int hash(IOR obj, int maximum) {
    throw new NO_IMPLEMENT();
  }

  public ConFactoryInfo get_info() {
    throw new NO_IMPLEMENT();
  }

  // instance data
  // hints data provided by Vaults. specify for <Mechanism_Type, ConFactory>
  // the ConFactory which implements the OB interface.
  Hashtable mech_to_con_factory = new Hashtable();
  /**
   * Filled by supported_mechs() and null until its first call.
   */
  String[]  supported_mechs_;

  // the ORB instance
  ORB orb_;
  
  private Current current_;

}
