/*
 * Combines several vendor vaults behind one org.omg.SecurityReplaceable.Vault. _A_add_vault
 * registers each vault under every mechanism type and mechanism OID it reports, and the two
 * _A_get_vault lookups read those maps. acquire_credentials, continue_acquisition and
 * get_supported_authen_methods each pick a vault by mechanism string, fail with BAD_PARAM when
 * none matches and forward the call unchanged; get_supported_mechs and supported_mech_oids report
 * the union of what was registered. Context setup and acceptance are not routed and throw
 * INTERNAL.
 */
package dalreria.sl2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dalreria.corba.LocalObject;
import dalreria.corba.MechUtil;
import dalreria.corba.MinorBadParam;
import dalreria.util.Util;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.UNKNOWN;
import org.omg.Security.AuthenticationStatus;
import org.omg.Security.ChannelBindings;
import org.omg.Security.DelegationMode;
import org.omg.Security.MechandOptions;
import org.omg.Security.OpaqueBufferHolder;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.OptionsDirectionPair;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;
import org.omg.SecurityReplaceable.ClientSecurityContextHolder;
import org.omg.SecurityReplaceable.ServerSecurityContextHolder;

/**
 Combines several vaults and passes each request on to the vault
 that supports the requested mechanism.
 
*/

public 
class Vault extends LocalObject
		implements org.omg.SecurityReplaceable.Vault
{
    /**
     * A mechanism or OID already present is overwritten in its map, so the last vault added wins
     * exact lookups, while the lists keep both entries and report duplicates.
     */
    public void _A_add_vault(org.omg.SecurityReplaceable.Vault _A_vault) {
        vaults.addElement(_A_vault);
        MechandOptions[] m = _A_vault.get_supported_mechs();
        for (int i = 0; i < m.length; ++i) {
            mech_and_options.addElement(m[i]);
            mech_to_vault.put(m[i].mechanism_type, _A_vault);
            if (dalreria.util.Debug.debug("SL2"))
                dalreria.util.Debug.println("Adding vault "+_A_vault+" for "+m[i].mechanism_type);
        }
        byte[][] b = _A_vault.supported_mech_oids();
        for (int i = 0; i < b.length; ++i) {
            oids.addElement(b[i]);
            oid_to_vault.put(oid_to_string(b[i]), _A_vault);
        }
    }

    public org.omg.SecurityReplaceable.Vault _A_get_vault(String mech) {
        if (dalreria.util.Debug.debug)
            dalreria.util.Debug.println("SL2", "Vault.get_vault( "+mech+").");

        // Exact match first; otherwise vaults are scanned in registration order and the first one
        // with any mechanism that MechUtil reports compatible is returned.
        org.omg.SecurityReplaceable.Vault ret = (org.omg.SecurityReplaceable.Vault)mech_to_vault.get(mech);
        if (ret == null)
         {
          // No exact match: look for a vault with a compatible mechanism
          Enumeration e = vaults.elements();
          while (e.hasMoreElements())
           { org.omg.SecurityReplaceable.Vault a_vault = (org.omg.SecurityReplaceable.Vault)e.nextElement();
        
             // Each vault is queried again here instead of reading mech_and_options, so the
             // fallback reflects what the vault reports at call time.
             MechandOptions[] m = a_vault.get_supported_mechs();
             for (int i = 0; i < m.length; ++i)
              { if (MechUtil.mechSupportsCommonMech(m[i].mechanism_type,mech)) { return a_vault; } }
           }
         }
        else return ret;

        // Reached only when no vault matched, so null is returned, which the forwarding methods
        // below turn into BAD_PARAM.
        return ret;
    }

    public org.omg.SecurityReplaceable.Vault _A_get_vault(byte[] oid) {
        // Null when no vault registered this OID; unlike the String lookup, no compatibility
        // fallback is tried.
        org.omg.SecurityReplaceable.Vault v= (org.omg.SecurityReplaceable.Vault)oid_to_vault.get(oid_to_string(oid));
        return v;
    }

    public org.omg.Security.AssociationStatus init_security_context(
            Credentials creds,
            byte[] mech_oid,
            org.omg.CORBA.Object target,
            DelegationMode deleg,
            OptionsDirectionPair[] opts,
            String domain,
            byte[] in_token,
            ChannelBindings channel,
            OpaqueBufferHolder out_token,
            ClientSecurityContextHolder sec_ctx
    ) {
        throw new org.omg.CORBA.INTERNAL("ORB SHOULD NOT CALL THIS FUNCTION");
    }

    /**
     * Registration order here decides which vault wins the compatibility fallback.
     */
    private Vector vaults = new Vector();
    private Vector mech_and_options = new Vector();
    private Vector oids = new Vector();
    private Hashtable mech_to_vault = new Hashtable();
    private Hashtable oid_to_vault = new Hashtable();

    /**
     * OIDs are keyed by their hex string because byte[] uses identity equality in a Hashtable; two
     * separate arrays holding the same bytes map to one key.
     */
    String oid_to_string(byte[] oid)
    {
        // always canonicalize oid parameter
        return Util.toHexString(oid);
    }

    public org.omg.Security.AssociationStatus accept_security_context(
            Credentials[] creds,
            ChannelBindings channel,
            byte[] in_token,
            OpaqueBufferHolder out_token,
            ServerSecurityContextHolder accepter
    ) {
        throw new org.omg.CORBA.INTERNAL("ORB SHOULD NOT CALL THIS FUNCTION");
    }

    public MechandOptions[] get_supported_mechs() {
        MechandOptions[] m = new MechandOptions[mech_and_options.size()];
        // Returns a fresh array in registration order, so callers can change it without touching
        // the stored list.
        mech_and_options.copyInto(m);
        return m;
    }

    public byte[][] supported_mech_oids() {
        byte[][] b = new byte[oids.size()][];
        // The outer array is new, but copyInto copies references, so each inner byte array is the
        // one the vault supplied.
        oids.copyInto(b);
        return b;
    }

    public AuthenticationStatus acquire_credentials(
            int authen_handle,
            String domain,
            byte[] in_token,
            byte[] oid,
            SecAttribute[] requested_attributes,
            CredentialsHolder credHolder,
            OpaqueHolder out_token,
            OpaqueHolder auth_specific_data
    ) {
        AuthenticationStatus result = null;
        try {
            if (dalreria.util.Debug.debug)
                dalreria.util.Debug.println("SL2", "Vault.acquire_credentials: mech = "+domain);
            // The vault is chosen by the domain argument, not by oid; domain is treated as the
            // mechanism name, as the debug text shows.
            org.omg.SecurityReplaceable.Vault vault = _A_get_vault(domain);
            if (vault == null) {
                throw new BAD_PARAM("No vault for mechanism "+domain,
                        MinorBadParam.BadValue.value(),
                        CompletionStatus.COMPLETED_NO);
            }
            result = vault.acquire_credentials(
                    authen_handle, domain,
                    in_token, oid,
                    requested_attributes, credHolder,
                    out_token, auth_specific_data);

        } catch (org.omg.CORBA.SystemException ex) {
            // CORBA system exceptions, including the BAD_PARAM above and any from the chosen
            // vault, pass through unchanged; any other runtime failure becomes UNKNOWN carrying
            // its text.
            throw ex;
        } catch (RuntimeException ex) {
            throw new UNKNOWN("Other Exception: "+ex.toString());
        }
        return result;
    }

    public AuthenticationStatus continue_acquisition(
            byte[] in_token,
            Credentials cred,
            OpaqueHolder out_token,
            OpaqueHolder auth_specific_data
    )
    {
        AuthenticationStatus result = null;
        try {
            // A null cred throws NullPointerException here, which the catch below turns into
            // UNKNOWN rather than BAD_PARAM.
            org.omg.SecurityReplaceable.Vault vault = _A_get_vault(cred.mechanism());
            if (vault == null) {
                throw new BAD_PARAM("No vault for Credentials mechanism "+cred.mechanism(),
                        MinorBadParam.Credentials.value(),
                        CompletionStatus.COMPLETED_NO);
            }
            result = vault.continue_acquisition(in_token, cred, out_token, auth_specific_data);
        } catch (org.omg.CORBA.SystemException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            throw new UNKNOWN("Other Exception: "+ex.toString());
        }
        return result;
    }

    public int[] get_supported_authen_methods(String domain) {
        int [] result = null;
        try {
            if (dalreria.util.Debug.debug)
                dalreria.util.Debug.println("SL2", "Vault.get_supported_authen_methods: mech = "+domain);
            org.omg.SecurityReplaceable.Vault vault = _A_get_vault(domain);
            if (vault == null) {
                throw new BAD_PARAM("No vault for mechanism "+domain,
                        MinorBadParam.BadValue.value(),
                        CompletionStatus.COMPLETED_NO);
            }
            // The same domain string used to pick the vault is passed on, so a vault found by the
            // compatibility fallback receives a mechanism name it did not list exactly.
            result = vault.get_supported_authen_methods(domain);

        } catch (org.omg.CORBA.SystemException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            throw new UNKNOWN("Other Exception: "+ex.toString());
        }
        return result;
    }
}
