/*
 * Decides whether an outgoing call can use SSL and builds connectors for it. Before checking, the
 * caller's policies are extended with defaults from Current, and the outcome needs both an SSL
 * mechanism among the policies and an SSL mechanism advertised in the IOR. create_with_policies()
 * repeats that test, chooses transport features from the IOR and policies, and hands the target
 * host, port and registered connect callbacks to a new Connector. The public entry points turn
 * non-CORBA runtime exceptions into UNKNOWN.
 */
package dalreria.ssliop.iaik;

import com.ooc.OCI.ConnectCB;

import dalreria.corba.MechUtil;
import dalreria.util.Debug;

public class ConFactory
    extends dalreria.corba.LocalObject
    implements com.ooc.OCI.ConFactory {

    int protocol_tag_;
    int profile_tag_;
    private ConFactoryInfo info_;

public int tag () {
    return protocol_tag_;
}

public com.ooc.OCI.Connector create (org.omg.IOP.IOR ior) {
    return create_with_policies(ior, new org.omg.CORBA.Policy[0]);
}

public com.ooc.OCI.Connector create_with_policies (
    org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies) {
    try {
        return _A_create_with_policies(ior, policies);
    } catch (org.omg.CORBA.SystemException ex) { throw ex;
    } catch(java.lang.RuntimeException ex) {
        throw new org.omg.CORBA.UNKNOWN(
            "Other Exception : " + ex.toString());
    }
}

com.ooc.OCI.Connector _A_create_with_policies (
    org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies) {

    // A null connector tells the caller this factory cannot serve the IOR under these policies.
    if(! consider_with_policies(ior, policies)) {
	return null;
    }

    if(Debug.debug){
        Debug.println("SSL","SSL_OCI_ConFactory: create_with_policies:");
        dalreria.corba.IOPUtil.dump_profiles(ior);
    }

    // The same default policies as in the consider step are added again, so feature selection sees
    // the full policy set.
    policies = dalreria.corba.PolicyUtil.add_default_policies( SSLIOP.get_current(), policies );
    SSLIOP_TransportFeatures ssl_policy = PolicyUtil.select_features(ior, policies);

    String remotehost = dalreria.corba.IOPUtil.get_ssliop_host(ior);
    int port = dalreria.corba.IOPUtil.get_ssliop_port(ior);
    
    // Connect callbacks registered through info_ are passed to the connector.
    ConnectCB[] cbs = info_._A_getConnectCBSeq();
    return new Connector(protocol_tag_, remotehost, port, ssl_policy, cbs);
}

public boolean consider_with_policies (
    org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies) {
    try {
        return _A_consider_with_policies(ior, policies);
    } catch (org.omg.CORBA.SystemException ex) { throw ex;
    } catch(java.lang.RuntimeException ex) {
        throw new org.omg.CORBA.UNKNOWN(
            "Other Exception : " + ex.toString());
    }
}

boolean _A_consider_with_policies (org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies)
{
    if(Debug.debug)
        Debug.println("SSL","iaik.ssliop.ConFactory.consider_with_policies(" + ior + ", " + policies + ")");

    policies = dalreria.corba.PolicyUtil.add_default_policies( SSLIOP.get_current(), policies );
    // Mechanism names come from the defaulted policies; the first one starting with "SSL" ends the
    // search.
    String[] mech_names = dalreria.corba.PolicyUtil.get_mechanisms_from_policies(SSLIOP.get_current(), policies);

    boolean policy_ssl = false;
    for(int i=0; (!policy_ssl) && (i<mech_names.length); i++)
        {
            org.omg.Security.MechandOptions[] supportedmechs = SSLIOP.get_vault().get_supported_mechs();
            if(mech_names[i].startsWith("SSL"))
                {
                    policy_ssl = true;
                    break;
                }
        }
    // Without an SSL mechanism in the policies, the IOR is not examined at all.
    if(!policy_ssl)
        return false;

    // Look for a suitable profile.
    boolean ior_ssl = false;
    String[] names = dalreria.corba.IOPUtil.get_ssliop_mechanism_names(ior);
    for(int i=0; (!ior_ssl) && (i<names.length); i++)
        {
            // IOR mechanism names are resolved via MechUtil before the "SSL" prefix test.
            if(MechUtil.resolveMechanism(names[i]).startsWith("SSL"))
                {
                    ior_ssl = true;
                    break;
                }
        }

    if(Debug.debug)
	{
	    Debug.println("SSL", "SSL_OCI_ConFactory: consider_with_policies: " + policy_ssl + ior_ssl);
	}

    // The policy check has already passed here, so the IOR check alone decides.
    return (ior_ssl);
}

/**
 * Compares SSLIOP profiles; any exception other than a CORBA system exception, checked ones
 * included, becomes UNKNOWN.
 */
public boolean equivalent (org.omg.IOP.IOR ior1, org.omg.IOP.IOR ior2) {
    try {
        return dalreria.corba.IOPUtil.compare_ssliop_profile(ior1, ior2);
    } catch(org.omg.CORBA.SystemException ex) {
        throw ex;
    } catch(java.lang.Exception e) {
        throw new org.omg.CORBA.UNKNOWN("Other Exception : " + e.toString());
    }
}

public int hash (org.omg.IOP.IOR ior, int maximum) {
    throw new org.omg.CORBA.NO_IMPLEMENT();
}

public com.ooc.OCI.ConFactoryInfo get_info() {
    return info_;
}

public ConFactory(int protocol_tag, int profile_tag) {
    protocol_tag_ = protocol_tag;
    profile_tag_ = profile_tag;
    info_ = new ConFactoryInfo(this);
}

};
