/*
 * Keeps process-wide static state for the IIOP security layer: the ORB, a lazily resolved
 * SecurityLevel2 Current, and the replaceable Vault that Credentials reads its mechanism list
 * from. orb must be called before get_current, and set_vault must be called before any credentials
 * are initialised.
 */
package dalreria.iiop;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.SecurityLevel2.Current;
import org.omg.SecurityLevel2.CurrentHelper;
import org.omg.SecurityLevel2.PrincipalAuthenticator;

/**
 * The Aggregating class for all the InterfaceOperations
 */

public class IIOP
{
  public static int CLIENT = 1;
  public static int TARGET = 2;

  public static int Corba = 0;
  public static int Adiron = 1;

  public static int Corba0 = 0;
  public static int Corba1 = 1;

  public static int Adiron0 = 0;
  public static int Policy = 0;

  public static int Corba1_Public = 1;
  public static int Corba1_AccessId = 2;

  public static int Policy_Enclave = 1;
  public static int Policy_Domain = 2;
  public static int Policy_AppName = 3;

  public static String DA_Adiron = "adiron";

  static ORB orb_;
  static Current current_;
  static org.omg.SecurityReplaceable.Vault vault_;

  public static void orb(ORB orb) {
    orb_ = orb;
  }

  public static Current get_current() {
    try {
      // Resolved once and then cached; it needs orb to have been called, and a missing initial
      // reference becomes INITIALIZE.
      if (current_ == null)
	current_=
	  CurrentHelper.narrow(
            orb_.resolve_initial_references("SecurityCurrent"));
    } catch (InvalidName n) {
      throw new INITIALIZE("No Security Current!");
    }
    return current_;
  }

  public static org.omg.SecurityReplaceable.Vault get_vault() {
    return vault_;
  }

  public static void set_vault(org.omg.SecurityReplaceable.Vault vault) {
    vault_ = vault;
  }

  /**
   * Goes through get_current, so it also triggers the lazy lookup.
   */
  public static PrincipalAuthenticator principal_authenticator() {
    return get_current().principal_authenticator();
  }

}
