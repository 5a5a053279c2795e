/*
 * Holds the security layer's process-wide state in static fields: init stores the ORB, folds the
 * vendor's vaults into one composite Vault, builds the Current around it and installs default
 * policy overrides on that Current. The static accessors read that state, so get_vault and
 * principal_authenticator depend on init having run first, while current_ is still null.
 */
package dalreria.sl2;

import dalreria.corba.ASN1Provider;
import dalreria.corba.InteroperabilityPolicy;
import dalreria.corba.VendorInitializer;

import org.omg.CORBA.ORB;

public class SECLEV2 
{
  /**
   * Fields without an initializer start at 0, so Corba, Corba0, Adiron0 and Policy are 0 next to
   * the explicit 1, 2 and 3 values.
   */
  public static int Corba;
    public static int Adiron = 1;
  public static int Corba0;
    public static int Corba1 = 1;
  public static int Adiron0;
    public static int Policy;
     public static int Corba1_Public = 1;
     public static int Corba1_AccessId = 2;
    public static int Policy_Enclave = 1;
    public static int Policy_Domain = 2;
    public static int Policy_AppName = 3;

  // Direction_Authority
    public static String DA_Adiron = "adiron";


    static ORB orb_;
    static Current current_;

    public static ASN1Provider asn1_provider_;

    public static void init(ORB orb, VendorInitializer init)
    {
        orb_ = orb;
        org.omg.SecurityReplaceable.Vault[] vaults = init.get_vaults();
        Vault vault = new Vault();
        for (int i = 0; i < vaults.length; ++i) {
            vault._A_add_vault(vaults[i]);
        }

        // current_ must be assigned before the policy step, which reads
        // current_.current_policy_manager_.
        current_ = new Current(orb, vault, init);
        // Add initial policies
        add_initial_policies_to_current();
    }

//----------------------------- INITIAL CURRENT POLICY INITIALIZATION

    private static void add_initial_policies_to_current() {
        // Must equal the number of assignments below; a larger count leaves null entries in the
        // list, a smaller one throws ArrayIndexOutOfBoundsException.
        int numPolicies = 2;

        org.omg.CORBA.Policy[] policyList = new org.omg.CORBA.Policy[numPolicies];
        int i = 0;

        // Policy to return only own credentials
        policyList[i++] = new DynRecvOwnCredsPolicy(current_);
        policyList[i++] = new InteroperabilityPolicy();
        try {
            current_.current_policy_manager_._A_add_policy_overrides(policyList);
        }
        catch(org.omg.CORBA.PolicyManagerPackage.InvalidPolicies ex) {
            // A rejected override aborts init as INITIALIZE, after orb_ and current_ have already
            // been set.
            throw new org.omg.CORBA.INITIALIZE("Bad Current Policy Init");
        }
    }


    // Methods to provide additional functionality

    public static org.omg.SecurityLevel2.Current get_current()
     { return current_; }

    public static org.omg.SecurityReplaceable.Vault get_vault()
     { return current_.vault_; }

    public static org.omg.SecurityLevel2.PrincipalAuthenticator
    principal_authenticator()
     { return current_.principal_authenticator(); }

    public static org.omg.CORBA.ORB orb() { return orb_; }

    public static void registerASN1Provider(ASN1Provider frame_format) {
        asn1_provider_ = frame_format;
        dalreria.corba.Opaque.registerASN1Provider(frame_format);
    }

}
