package dalreria.seciop;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.SecurityLevel2.Current;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityLevel2.PrincipalAuthenticator;

/**
 * <p>
 * Here are some constants for SECIOP, and also there is machinery
 * to setup the framework for SECIOP, including a "current".  It should
 * be setup when the ORB is created.
 * This includes
 * <ul>
 * <li> The SECIOP Vault
 * <li> Setting up policies for the SECIOP mechanism
 * <li> Registering SECIOP Creds as a security mechanism
 * </ul>
 */
public class SECIOP 
{
	/** Delegation is included in the SECIOP specification.
	 */
	final static boolean DELEGATION_SUPPORTED = true;

	/** The largest message body a SECIOP header may announce; a larger one ends the
	 *  connection before any buffer is allocated for it.
	 */
	final static int MAX_MESSAGE_SIZE = 16 * 1024 * 1024;

	/** A constant for setting up GSSImport names.
	 *  <code>CLIENT</code>, a name for a client principle
	 */
	public static int CLIENT=1;  // just any old constant
	/** A constant for setting up GSSImport names.
	 *  <code>TARGET</code>, a name for a target principle
	 */
	public static int TARGET=2;
	
	/** A constant for signaling a distinguished type for the used in temporary
	 *  RPC communication.
	 *  <code>Corba</code> is a name of an object which is Corba IOR, or any text string.
	 */
	public static int Corba;
	/** An alternate way to advise the possible use of an ADIRON authentication scheme
	 */
	public static int Adiron=1;
	/** Another Corba oriented constant
	 */
	public static int Corba0;
	public static int Corba1=1;
	public static int Corba1_Public=1; // alias
	public static int Corba1_AccessId=2;
	public static int Adiron0;
	public static int Policy;
	public static int Policy_Enclave=1;
	public static int Policy_Domain=2;
	public static int Policy_AppName=3;

	public static String DA_Adiron="adiron";

	/**
	 * Shared by the whole process. orb() must be called before get_current, or orb_ is null.
	 */
	static ORB orb_;
	static Current current_;
	static Vault vault_ = null;

	/**
	 * This method sets the SECIOP orb instance.
	 */
	public static void orb (ORB orb) {
		SECIOP.orb_ = orb;
	}

	/**
	 * Get the SecurityCurrent instance from the ORB.
	 */
	public static Current get_current ()
	{
		try {
			// Resolved on the first call and cached. A later orb() call does not replace the
			// cached current.
			if ( current_ == null )
				SECIOP.current_ = CurrentHelper.
					narrow (orb_.resolve_initial_references ("SecurityCurrent"));
		}
		catch (InvalidName ex) {
			// A missing SecurityCurrent reference is reported as INITIALIZE.
			throw new INITIALIZE ("No Security Current!");
		}
		return current_;
	}
	
	/**
	 * Returns the (current) SECIOP vault instance.
	 * @see #vault
	 */
	public static Vault get_vault ()
	{
		// Null until vault() has been called.
		return vault_;
	}
	
	/**
	 * Set the SECIOP vault instance.
	 * @see #get_vault
	 */
	public static void vault (Vault vault)
	{
		SECIOP.vault_ = vault;
	}

	/**
	 * When setting up callbacks, one only needs the PrincipalAuthenticator
	 * instances.
	 */
	public static PrincipalAuthenticator principal_authenticator ()
	{
		// Goes through get_current, so the same ORB precondition applies.
		return get_current().principal_authenticator();
	}

}

/* end of SECIOP */
