// Replacement for IAIK's iaik.asn1.structures.AlgorithmID: names an algorithm and the JDK
// algorithm that carries it out.
package iaik.asn1.structures;

public class AlgorithmID {
    public static final AlgorithmID dsaWithSHA =
	new AlgorithmID("dsaWithSHA", "SHA1withDSA");
    public static final AlgorithmID sha256WithRSAEncryption =
	new AlgorithmID("sha256WithRSAEncryption", "SHA256withRSA");
    public static final AlgorithmID pbeWithSHAAnd3_KeyTripleDES_CBC =
	new AlgorithmID("pbeWithSHAAnd3_KeyTripleDES_CBC", "PBEWithSHA1AndDESede");

    private final String name_;
    private final String implementation_name_;

    private AlgorithmID(String name, String implementation_name) {
	name_ = name;
	implementation_name_ = implementation_name;
    }

    /**
     * The JDK (JCA) name of the algorithm, e.g. "SHA1withDSA".
     */
    public String getImplementationName() {
	return implementation_name_;
    }

    public String toString() {
	return name_;
    }
}
