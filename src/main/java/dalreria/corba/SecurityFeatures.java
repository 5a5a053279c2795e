/*
 * Keeps eleven boolean security flags in one array and converts between that array and the OMG
 * Security types: the SecurityFeature enum, QOP, DelegationMode and a short bitmask of association
 * options. Plain getters and the _A_ setters each read or write one slot, while value_of and
 * _A_set_feature route an enum value to its slot through a switch on its integer form.
 * _A_set_from_options and _A_get_association_options translate the bitmask in each direction, and
 * the QOP and delegation-mode methods pick one value from a group of flags by a fixed order of
 * checks. Instances are mutable, so _A_copy and features() hand out independent copies.
 */
package dalreria.corba;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.Security.DelegationMode;
import org.omg.Security.QOP;
import org.omg.Security.SecurityFeature;

/**
 * A utility to make handling SecurityFeatures a little easier.
 */
public class SecurityFeatures {

    /**
     * Slot indices into features: the three delegation slots are 0 to 2, the four protection slots
     * are 3 to 6, and detection and trust are 7 to 10. The array size of 11 and the field order
     * printed by toString both depend on this numbering.
     */
    private static final int NoDelegation = 0;
    private static final int SimpleDelegation = 1;
    private static final int CompositeDelegation = 2;
    private static final int NoProtection = 3;
    private static final int Integrity = 4;
    private static final int Confidentiality = 5;
    private static final int IntegrityAndConfidentiality = 6;
    private static final int DetectReplay = 7;
    private static final int DetectMisordering = 8;
    private static final int EstablishTrustInTarget = 9;
    private static final int EstablishTrustInClient = 10;

    /**
     * Has one slot per index constant, 0 to 10. It is package-private, so _A_copy and equals can
     * read another instance's array directly.
     */
    boolean features[] = new boolean[11];

    public boolean no_delegation() {
        return features[NoDelegation];
    }

    public boolean simple_delegation() {
        return features[SimpleDelegation];
    }

    public boolean composite_delegation() {
        return features[CompositeDelegation];
    }

    public boolean no_protection() {
        return features[NoProtection];
    }

    public boolean integrity() {
        return features[Integrity];
    }

    public boolean confidentiality() {
        return features[Confidentiality];
    }

    public boolean integrity_and_confidentiality() {
        return features[IntegrityAndConfidentiality];
    }

    public boolean detect_replay() {
        return features[DetectReplay];
    }

    public boolean detect_misordering() {
        return features[DetectMisordering];
    }

    public boolean establish_trust_in_target() {
        return features[EstablishTrustInTarget];
    }

    public boolean establish_trust_in_client() {
        return features[EstablishTrustInClient];
    }

    /**
     * Switches on the enum's integer value and reads the matching slot. An unknown value throws
     * INTERNAL with COMPLETED_NO instead of returning false.
     */
    public boolean value_of(SecurityFeature feature) {
        switch (feature.value()) {
        case org.omg.Security.SecurityFeature._SecNoDelegation:
            return features[NoDelegation];
        case org.omg.Security.SecurityFeature._SecSimpleDelegation:
            return features[SimpleDelegation];
        case org.omg.Security.SecurityFeature._SecCompositeDelegation:
            return features[CompositeDelegation];
        case org.omg.Security.SecurityFeature._SecNoProtection:
            return features[NoProtection];
        case org.omg.Security.SecurityFeature._SecIntegrity:
            return features[Integrity];
        case org.omg.Security.SecurityFeature._SecConfidentiality:
            return features[Confidentiality];
        case org.omg.Security.SecurityFeature._SecIntegrityAndConfidentiality:
            return features[IntegrityAndConfidentiality];
        case org.omg.Security.SecurityFeature._SecDetectReplay:
            return features[DetectReplay];
        case org.omg.Security.SecurityFeature._SecDetectMisordering:
            return features[DetectMisordering];
        case org.omg.Security.SecurityFeature._SecEstablishTrustInTarget:
            return features[EstablishTrustInTarget];
        case org.omg.Security.SecurityFeature._SecEstablishTrustInClient:
            return features[EstablishTrustInClient];
        default:
            throw new INTERNAL(
                "Bad SecurityFeature value.",
                MinorInternal.BadEnumValue.value(),
                CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Allocates a new array of the same length and copies it element by element, so writes into
     * the result never reach this object.
     */
    public boolean[] features() {
        boolean result[] = new boolean[features.length];
        for (int i=0; i<result.length; i++) {
            result[i] = features[i];
        }
        return result;
    }

    /**
     * All eleven flags start false. On a new object, _A_get_QOP therefore returns
     * SecQOPNoProtection even though no_protection() is false, and _A_get_delegation_mode throws
     * INTERNAL.
     */
    public SecurityFeatures() {
        features[NoDelegation] = false;
        features[SimpleDelegation] = false;
        features[CompositeDelegation] = false;

        features[NoProtection] = false;
        features[Integrity] = false;
        features[Confidentiality] = false;
        features[IntegrityAndConfidentiality] = false;

        features[DetectReplay] = false;
        features[DetectMisordering] = false;
        features[EstablishTrustInTarget] = false;
        features[EstablishTrustInClient] = false;
    }

    /**
     * Each _A_ setter overwrites one slot and leaves related slots alone. For example, setting
     * integrity and confidentiality to true does not make integrity_and_confidentiality true; only
     * _A_set_from_options recomputes that slot.
     */
    public void _A_no_delegation(boolean value) {
        features[NoDelegation] = value;
    }

    public void _A_simple_delegation(boolean value) {
        features[SimpleDelegation] = value;
    }

    public void _A_composite_delegation(boolean value) {
        features[CompositeDelegation] = value;
    }

    public void _A_no_protection(boolean value) {
        features[NoProtection] = value;
    }

    public void _A_integrity(boolean value) {
        features[Integrity] = value;
    }

    public void _A_confidentiality(boolean value) {
        features[Confidentiality] = value;
    }

    public void _A_integrity_and_confidentiality(boolean value) {
        features[IntegrityAndConfidentiality] = value;
    }

    public void _A_detect_replay(boolean value) {
        features[DetectReplay] = value;
    }

    public void _A_detect_misordering(boolean value) {
        features[DetectMisordering] = value;
    }

    public void _A_establish_trust_in_target(boolean value) {
        features[EstablishTrustInTarget] = value;
    }

    public void _A_establish_trust_in_client(boolean value) {
        features[EstablishTrustInClient] = value;
    }

    /**
     * Does no range check of its own: i must be 0 to 10, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    boolean _A_value_of(int i) {
        return features[i];
    }

    /**
     * Uses the same mapping as value_of, but an unknown feature value falls to default and is
     * ignored instead of throwing.
     */
    void _A_set_feature(SecurityFeature feature, boolean value) {
        switch (feature.value()) {
        case org.omg.Security.SecurityFeature._SecNoDelegation:
            features[NoDelegation] = value;
            break;
        case org.omg.Security.SecurityFeature._SecSimpleDelegation:
            features[SimpleDelegation] = value;
            break;
        case org.omg.Security.SecurityFeature._SecCompositeDelegation:
            features[CompositeDelegation] = value;
            break;
        case org.omg.Security.SecurityFeature._SecNoProtection:
            features[NoProtection] = value;
            break;
        case org.omg.Security.SecurityFeature._SecIntegrity:
            features[Integrity] = value;
            break;
        case org.omg.Security.SecurityFeature._SecConfidentiality:
            features[Confidentiality] = value;
            break;
        case org.omg.Security.SecurityFeature._SecIntegrityAndConfidentiality:
            features[IntegrityAndConfidentiality] = value;
            break;
        case org.omg.Security.SecurityFeature._SecDetectReplay:
            features[DetectReplay] = value;
            break;
        case org.omg.Security.SecurityFeature._SecDetectMisordering:
            features[DetectMisordering] = value;
            break;
        case org.omg.Security.SecurityFeature._SecEstablishTrustInTarget:
            features[EstablishTrustInTarget] = value;
            break;
        case org.omg.Security.SecurityFeature._SecEstablishTrustInClient:
            features[EstablishTrustInClient] = value;
            break;
        default:
            break;
        }
    }

    // Bits follow the Security association options:
    // 0x1 NoProtection, 0x2 Integrity, 0x4 Confidentiality, 0x8 DetectReplay,
    // 0x10 DetectMisordering, 0x20 EstablishTrustInTarget, 0x40 EstablishTrustInClient,
    // 0x80 NoDelegation, 0x100 SimpleDelegation, 0x200 CompositeDelegation.
    public void _A_set_from_options(short options) {
        // The bits are tested in order, and each delegation bit clears the other two delegation
        // slots, so when several are set the last one wins. For example, 0x180 (NoDelegation plus
        // SimpleDelegation) leaves only SimpleDelegation true. A slot whose bit is clear keeps its
        // earlier value.
        if ((options & 0x80) != 0) {
            features[NoDelegation] = true;
            features[SimpleDelegation] = false;
            features[CompositeDelegation] = false;
        }
        if ((options & 0x100) != 0) {
            features[NoDelegation] = false;
            features[SimpleDelegation] = true;
            features[CompositeDelegation] = false;
        }
        if ((options & 0x200) != 0) {
            features[NoDelegation] = false;
            features[SimpleDelegation] = false;
            features[CompositeDelegation] = true;
        }
        // 0x1 clears Integrity and Confidentiality before the 0x2 and 0x4 tests run, so options
        // 0x3 end with NoProtection and Integrity both true.
        if ((options & 0x1) != 0) {
            features[NoProtection] = true;
            features[Integrity] = false;
            features[Confidentiality] = false;
        }
        if ((options & 0x2) != 0) {
            features[Integrity] = true;
        }
        if ((options & 0x4) != 0) {
            features[Confidentiality] = true;
        }
        // Derived after the protection bits are applied, so it tracks the two slots. Options 0x6
        // make it true, and options 0x1 on their own clear both slots and make it false.
        features[IntegrityAndConfidentiality] = features[Integrity]
                                                && features[Confidentiality];
        // The detection and trust bits only ever set their slots; a clear bit never resets a flag
        // that is already true.
        if ((options & 0x8) != 0) {
            features[DetectReplay] = true;
        }
        if ((options & 0x10) != 0) {
            features[DetectMisordering] = true;
        }
        if ((options & 0x20) != 0) {
            features[EstablishTrustInTarget] = true;
        }
        if ((options & 0x40) != 0) {
            features[EstablishTrustInClient] = true;
        }
    }

    /**
     * Builds the mask from zero by OR-ing the bit of each true slot. For example, Integrity plus
     * DetectReplay gives 0x2 | 0x8 = 0xA.
     */
    public short _A_get_association_options() {
        short options = 0;
        if (features[NoDelegation]) {
            options |= 0x80;
        }
        if (features[SimpleDelegation]) {
            options |= 0x100;
        }
        if (features[CompositeDelegation]) {
            options |= 0x200;
        }
        if (features[NoProtection]) {
            options |= 0x1;
        }
        // The combined slot adds 0x6 even when the Integrity and Confidentiality slots are false,
        // which is the state _A_set_QOP leaves after setting the combined QOP.
        if (features[IntegrityAndConfidentiality]) {
            options |= 0x2
                    |  0x4;
        }
        if (features[Integrity]) {
            options |= 0x2;
        }
        if (features[Confidentiality]) {
            options |= 0x4;
        }
        if (features[DetectReplay]) {
            options |= 0x8;
        }
        if (features[DetectMisordering]) {
            options |= 0x10;
        }
        if (features[EstablishTrustInTarget]) {
            options |= 0x20;
        }
        if (features[EstablishTrustInClient]) {
            options |= 0x40;
        }
        return options;
    }
    
    /**
     * Checks NoDelegation, then SimpleDelegation, then CompositeDelegation, and the first true one
     * wins. If none is set it throws INTERNAL.
     */
    public DelegationMode _A_get_delegation_mode() {
        if (value_of(SecurityFeature.SecNoDelegation)) {
            return DelegationMode.SecDelModeNoDelegation;
        }
        if (value_of(SecurityFeature.SecSimpleDelegation)) {
            return DelegationMode.SecDelModeSimpleDelegation;
        }
        if (value_of(SecurityFeature.SecCompositeDelegation)) {
            return DelegationMode.SecDelModeCompositeDelegation;
        }
        throw new INTERNAL(
            "Bad SecurityFeature value.",
            MinorInternal.BadEnumValue.value(),
            CompletionStatus.COMPLETED_NO);
    }

    /**
     * Sets only the matching slot to true and leaves the other delegation slots as they were.
     * After setting NoDelegation and then SimpleDelegation, both are true and
     * _A_get_delegation_mode still reports NoDelegation.
     */
    public void _A_set_delegation_mode(DelegationMode mode) {
        switch (mode.value()) {
        case org.omg.Security.DelegationMode._SecDelModeNoDelegation:
            features[NoDelegation] = true;
            break;
        case org.omg.Security.DelegationMode._SecDelModeSimpleDelegation:
            features[SimpleDelegation] = true;
            break;
        case org.omg.Security.DelegationMode._SecDelModeCompositeDelegation:
            features[CompositeDelegation] = true;
            break;
        default:
            throw new INTERNAL(
                "Bad DelegationMode value.",
                MinorInternal.BadEnumValue.value(),
                CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Reads the slot for the mode directly. The static overload below gives the same answer
     * through the public getters of the object it is given, which must not be null.
     */
    public boolean _A_supports_delegation_mode(
        DelegationMode mode) {
        switch (mode.value()) {
        case org.omg.Security.DelegationMode._SecDelModeNoDelegation:
            return features[NoDelegation];
        case org.omg.Security.DelegationMode._SecDelModeSimpleDelegation:
            return features[SimpleDelegation];
        case org.omg.Security.DelegationMode._SecDelModeCompositeDelegation:
            return features[CompositeDelegation];
        default:
            throw new INTERNAL(
                "Bad QOP value.",
                MinorInternal.BadEnumValue.value(),
                CompletionStatus.COMPLETED_NO);
        }
    }

    public static boolean _A_supports_delegation_mode(
        SecurityFeatures features,
        DelegationMode mode) {
        switch (mode.value()) {
        case org.omg.Security.DelegationMode._SecDelModeNoDelegation:
            return features.no_delegation();
        case org.omg.Security.DelegationMode._SecDelModeSimpleDelegation:
            return features.simple_delegation();
        case org.omg.Security.DelegationMode._SecDelModeCompositeDelegation:
            return features.composite_delegation();
        default:
            throw new INTERNAL(
                "Bad DelegationMode value.",
                MinorInternal.BadEnumValue.value(),
                CompletionStatus.COMPLETED_NO);
        }
    }


    
    /**
     * Checks the combined slot first, then Integrity, then Confidentiality, and falls back to
     * SecQOPNoProtection without reading the NoProtection slot. With Integrity and Confidentiality
     * true but the combined slot false, it returns SecQOPIntegrity.
     */
    public QOP _A_get_QOP() {
        if (features[IntegrityAndConfidentiality]) {
            return QOP.SecQOPIntegrityAndConfidentiality;
        }
        if (features[Integrity]) {
            return QOP.SecQOPIntegrity;
        }
        if (features[Confidentiality]) {
            return QOP.SecQOPConfidentiality;
        }
        return QOP.SecQOPNoProtection;
    }

    
    /**
     * Follows the same order as the instance method, read through the getters of the given object.
     */
    public static QOP _A_get_QOP(SecurityFeatures features) {
        if (features.integrity_and_confidentiality()) {
            return QOP.SecQOPIntegrityAndConfidentiality;
        }
        if (features.integrity()) {
            return QOP.SecQOPIntegrity;
        }
        if (features.confidentiality()) {
            return QOP.SecQOPConfidentiality;
        }
        return QOP.SecQOPNoProtection;
    }

    /**
     * Only sets a slot to true and never clears one. SecQOPIntegrityAndConfidentiality sets just
     * the combined slot, leaving Integrity and Confidentiality unchanged.
     */
    public void _A_set_QOP(QOP qop) {
        switch (qop.value()) {
        case org.omg.Security.QOP._SecQOPNoProtection:
            features[NoProtection] = true;
            break;
        case org.omg.Security.QOP._SecQOPIntegrity:
            features[Integrity] = true;
            break;
        case org.omg.Security.QOP._SecQOPConfidentiality:
            features[Confidentiality] = true;
            break;
        case org.omg.Security.QOP._SecQOPIntegrityAndConfidentiality:
            features[IntegrityAndConfidentiality] = true;
            break;
        default:
            throw new INTERNAL(
                "Bad QOP value.",
                MinorInternal.BadEnumValue.value(),
                CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Reports the single slot for the QOP, so asking about SecQOPIntegrity answers false after
     * only _A_set_QOP(SecQOPIntegrityAndConfidentiality).
     */
    public boolean _A_supports_QOP(QOP qop) {
        switch (qop.value()) {
        case org.omg.Security.QOP._SecQOPNoProtection:
            return features[NoProtection];
        case org.omg.Security.QOP._SecQOPIntegrity:
            return features[Integrity];
        case org.omg.Security.QOP._SecQOPConfidentiality:
            return features[Confidentiality];
        case org.omg.Security.QOP._SecQOPIntegrityAndConfidentiality:
            return features[IntegrityAndConfidentiality];
        default:
            throw new INTERNAL(
                "Bad QOP value.",
                MinorInternal.BadEnumValue.value(),
                CompletionStatus.COMPLETED_NO);
        }
    }

    public static boolean _A_supports_QOP(SecurityFeatures features, QOP qop) {
        switch (qop.value()) {
        case org.omg.Security.QOP._SecQOPNoProtection:
            return features.no_protection();
        case org.omg.Security.QOP._SecQOPIntegrity:
            return features.integrity();
        case org.omg.Security.QOP._SecQOPConfidentiality:
            return features.confidentiality();
        case org.omg.Security.QOP._SecQOPIntegrityAndConfidentiality:
            return features.integrity_and_confidentiality();
        default:
            throw new INTERNAL(
                "Bad QOP value.",
                MinorInternal.BadEnumValue.value(),
                CompletionStatus.COMPLETED_NO);
        }
    }


    /**
     * Starts from a new all-false object and overwrites all eleven slots with System.arraycopy.
     * Because the elements are booleans, the copy shares nothing with this object.
     */
    public SecurityFeatures _A_copy() {
        SecurityFeatures copy = new SecurityFeatures();
        System.arraycopy(this.features, 0, copy.features, 0, this.features.length);
        return copy;
    }

    /**
     * Compares the objects slot by slot. Any argument that is not a SecurityFeatures, including
     * null, gives false.
     */
    public boolean equals(java.lang.Object obj) {
        if (obj instanceof SecurityFeatures) {
            for (int i=0; i<features.length; i++) {
                if (this.features[i]
                    != ((SecurityFeatures)obj).features[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Prints the slots in index order, separated by commas. A new object prints "{Features:"
     * followed by eleven comma-separated false values and a closing brace.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("{Features:");
        for (int i=0; i<features.length; i++) {
            b.append(features[i]);
            if (i<features.length-1) {
                b.append(",");
            }
        }
        b.append("}");
        return b.toString();
    }
}
