// Replacement for IAIK's iaik.security.ssl.CipherSuite: the 27 legacy SSL 3.0 suites, each mapped to a JSSE TLS 1.2 suite.
package iaik.security.ssl;

import java.util.Vector;

/**
 * A legacy suite keeps its SSL 3.0 id (0x0001-0x001B) and name, which the callers read. None of
 * them exists in a current JDK, so each is negotiated as a TLS 1.2 AES suite of the same key
 * exchange (jsseName): the k-th legacy suite of a key exchange, by id, gets the k-th entry of
 * AES_SUITES. The ten RSA suites share the six TLS_RSA_WITH_AES_* suites; the static-DH suites
 * (DH_DSS, DH_RSA) have no JSSE counterpart and map to null.
 */
public class CipherSuite {
    private static final String[] NAMES = {
	"SSL_RSA_WITH_NULL_MD5",
	"SSL_RSA_WITH_NULL_SHA",
	"SSL_RSA_EXPORT_WITH_RC4_40_MD5",
	"SSL_RSA_WITH_RC4_MD5",
	"SSL_RSA_WITH_RC4_SHA",
	"SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5",
	"SSL_RSA_WITH_IDEA_CBC_SHA",
	"SSL_RSA_EXPORT_WITH_DES40_CBC_SHA",
	"SSL_RSA_WITH_DES_CBC_SHA",
	"SSL_RSA_WITH_3DES_EDE_CBC_SHA",
	"SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA",
	"SSL_DH_DSS_WITH_DES_CBC_SHA",
	"SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA",
	"SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA",
	"SSL_DH_RSA_WITH_DES_CBC_SHA",
	"SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA",
	"SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA",
	"SSL_DHE_DSS_WITH_DES_CBC_SHA",
	"SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA",
	"SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA",
	"SSL_DHE_RSA_WITH_DES_CBC_SHA",
	"SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA",
	"SSL_DH_anon_EXPORT_WITH_RC4_40_MD5",
	"SSL_DH_anon_WITH_RC4_MD5",
	"SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA",
	"SSL_DH_anon_WITH_DES_CBC_SHA",
	"SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"};

    private static final String[] AES_SUITES = {
	"AES_128_CBC_SHA", "AES_256_CBC_SHA", "AES_128_CBC_SHA256",
	"AES_256_CBC_SHA256", "AES_128_GCM_SHA256", "AES_256_GCM_SHA384"};

    private static final CipherSuite[] SUITES = new CipherSuite[NAMES.length];

    static {
	for (int i = 0; i < NAMES.length; i++) {
	    String family = family(NAMES[i]);
	    String jsse = null;
	    if (!family.equals("DH_DSS") && !family.equals("DH_RSA")) {
		int k = 0;
		for (int j = 0; j < i; j++) {
		    if (family(NAMES[j]).equals(family)) {
			k++;
		    }
		}
		jsse = "TLS_" + family + "_WITH_" + AES_SUITES[k % AES_SUITES.length];
	    }
	    SUITES[i] = new CipherSuite(i + 1, NAMES[i], jsse);
	}
    }

    private final int id_;
    private final String name_;
    private final String key_exchange_;
    private final String cipher_;
    private final String mac_;
    private final String jsse_name_;

    // The name reads SSL_<key exchange>_WITH_<cipher>_<mac>.
    private CipherSuite(int id, String name, String jsse_name) {
	id_ = id;
	name_ = name;
	int with = name.indexOf("_WITH_");
	key_exchange_ = name.substring(4, with);
	cipher_ = name.substring(with + 6, name.lastIndexOf('_'));
	mac_ = name.substring(name.lastIndexOf('_') + 1);
	jsse_name_ = jsse_name;
    }

    // The key exchange without its _EXPORT mark: RSA, DH_DSS, DH_RSA, DHE_DSS, DHE_RSA, DH_anon.
    private static String family(String name) {
	String kx = name.substring(4, name.indexOf("_WITH_"));
	return kx.endsWith("_EXPORT") ? kx.substring(0, kx.length() - 7) : kx;
    }

    /**
     * The 27 legacy suites, by id.
     */
    public static CipherSuite[] getDefault() {
	return SUITES.clone();
    }

    /**
     * The two id bytes, e.g. {0x00, 0x11} for SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA.
     */
    public byte[] getID() {
	return new byte[] {(byte) (id_ >> 8), (byte) id_};
    }

    public String getName() {
	return name_;
    }

    /**
     * The export suites, and the NULL suites (which SSL 3.0 counts as exportable).
     */
    public boolean isExportable() {
	return key_exchange_.endsWith("_EXPORT") || cipher_.equals("NULL");
    }

    /**
     * RSA, RSA_EXPORT, DH_DSS, DH_DSS_EXPORT, DH_RSA(_EXPORT), DHE_DSS(_EXPORT), DHE_RSA(_EXPORT),
     * DH_anon(_EXPORT).
     */
    public String getKeyExchangeAlgorithm() {
	return key_exchange_;
    }

    /**
     * NULL, RC4_40, RC4, RC2_CBC_40, IDEA_CBC, DES40_CBC, DES_CBC or 3DES_EDE_CBC.
     */
    public String cipherAlgorithm() {
	return cipher_;
    }

    /**
     * MD5 or SHA.
     */
    public String macAlgorithm() {
	return mac_;
    }

    public boolean equals(Object o) {
	return (o instanceof CipherSuite) && ((CipherSuite) o).id_ == id_;
    }

    public int hashCode() {
	return id_;
    }

    public String toString() {
	return name_;
    }

    /**
     * The JSSE suite this one is negotiated as, or null for static DH.
     */
    String jsseName() {
	return jsse_name_;
    }

    boolean isAnonymous() {
	return key_exchange_.startsWith("DH_anon");
    }

    /**
     * The JSSE suites for the given legacy ones, in their order, each once; null entries and
     * static-DH suites are left out.
     */
    static String[] toJSSE(CipherSuite[] suites) {
	Vector v = new Vector();
	for (int i = 0; i < suites.length; i++) {
	    if (suites[i] != null && suites[i].jsse_name_ != null && !v.contains(suites[i].jsse_name_)) {
		v.addElement(suites[i].jsse_name_);
	    }
	}
	String[] result = new String[v.size()];
	v.copyInto(result);
	return result;
    }

    /**
     * The first of the enabled legacy suites that is negotiated as the given JSSE suite, or null.
     */
    static CipherSuite fromJSSE(String jsse_name, CipherSuite[] enabled) {
	for (int i = 0; i < enabled.length; i++) {
	    if (enabled[i] != null && jsse_name.equals(enabled[i].jsse_name_)) {
		return enabled[i];
	    }
	}
	return null;
    }
}
