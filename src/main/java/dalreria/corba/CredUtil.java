/*
 * Provides static helpers for CORBA Security Level 2 credentials and security attributes:
 * building, copying, comparing and ordering SecAttribute values, testing whether credentials hold
 * given attributes, translating between association-option bit masks and the QOP, delegation and
 * trust enums, and printing credentials as text. The bit layout used throughout is 0x0001 no
 * protection, 0x0002 integrity, 0x0004 confidentiality, 0x0008 replay detection, 0x0010
 * misordering detection, 0x0020 trust in target, 0x0040 trust in client, and 0x0080, 0x0100 and
 * 0x0200 for no, simple and composite delegation. The printing path feeds comparison:
 * equivalent(Credentials, Credentials) compares the text that dumpCredentials writes, so any
 * change to the dump format changes which credentials count as equivalent. The class keeps no
 * mutable fields; its only fields are the constant aliases at the top.
 */
package dalreria.corba;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import dalreria.util.List;
import dalreria.util.ListS;
import dalreria.util.Predicate;
import dalreria.util.Util;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.Security.AttributeType;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.CredentialsType;
import org.omg.Security.DelegationDirective;
import org.omg.Security.DelegationMode;
import org.omg.Security.DelegationState;
import org.omg.Security.EstablishTrust;
import org.omg.Security.ExtensibleFamily;
import org.omg.Security.QOP;
import org.omg.Security.SecAttribute;
import org.omg.Security.SecurityFeature;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.ReceivedCredentials;
import org.omg.SecurityLevel2.ReceivedCredentialsHelper;
import org.omg.SecurityLevel2.TargetCredentials;
import org.omg.SecurityLevel2.TargetCredentialsHelper;

/**
 * Nothing here needs construction; apart from getAccessIdNames, every method is static.
 */
public class CredUtil {
  //---------------------------------------------------------------------------

  public static final CommunicationDirection Request = 
    CommunicationDirection.SecDirectionRequest;

  public static final CommunicationDirection Reply = 
    CommunicationDirection.SecDirectionReply;

  /**
   * Every get_security_feature query in this class passes this direction.
   */
  public static final CommunicationDirection Both = 
    CommunicationDirection.SecDirectionBoth;

  /**
   * These aliases shorten the SecurityFeature names used by dumpCredentialFeatures and
   * supportsTrust.
   */
  public static final SecurityFeature SecNoProtection = 
    SecurityFeature.SecNoProtection;

  public static final SecurityFeature SecIntegrity =
    SecurityFeature.SecIntegrity;

  public static final SecurityFeature SecConfidentiality =
    SecurityFeature.SecConfidentiality;

  public static final SecurityFeature SecIntegAndConf =
    SecurityFeature.SecIntegrityAndConfidentiality;

  public static final SecurityFeature SecDetectReplay =
    SecurityFeature.SecDetectReplay;

  public static final SecurityFeature SecDetectMisordering =
    SecurityFeature.SecDetectMisordering;

  public static final SecurityFeature SecNoDelegation =
    SecurityFeature.SecNoDelegation;

  public static final SecurityFeature SecSimpleDelegation =
    SecurityFeature.SecSimpleDelegation;

  public static final SecurityFeature SecCompDelegation =
    SecurityFeature.SecCompositeDelegation;

  public static final SecurityFeature SecTrustInClient =
    SecurityFeature.SecEstablishTrustInClient;

  public static final SecurityFeature SecTrustInTarget =
    SecurityFeature.SecEstablishTrustInTarget;

  //---------------------------------------------------------------------------
  // OPAQUE GENERATION
  //---------------------------------------------------------------------------

  public static final byte[] opaque(String type, String data) {
    // Matching on the type tag is case-sensitive, and a tag other than "String" or "HexBin" yields
    // this empty array rather than an error; for example, a tag of "string" produces zero bytes.
    byte o[] = new byte[0];
    if (type.equals("String")) {
      // getBytes uses the platform default charset, so the same text can give different bytes on
      // differently configured hosts.
      o = data.getBytes();
    } else if (type.equals("HexBin")) {
      o = Util.parseHexString(data);
    }
    return o;
  }

  //---------------------------------------------------------------------------
  // comparisons
  //---------------------------------------------------------------------------

  public static final boolean equals(byte d1[], byte d2[]) {
    // Both arguments being the same reference, including both null, gives true. If only one of
    // them is null, reading length throws NullPointerException.
    if (d1 == d2) return true;
    if (d1.length != d2.length) return false;
    for (int i=0; i<d1.length; i++) {
      if (d1[i] != d2[i]) return false;
    }
    return true;
  }

  public static final boolean equals(ExtensibleFamily f1, ExtensibleFamily f2){
    // The family definer and the family are compared as plain shorts; the fields define value
    // equality, not object identity.
    if (f1 == f2) return true;
    if ((f1.family_definer != f2.family_definer) ||
        (f1.family != f2.family)) {
      return false;
    }
    return true;
  }

  public static final boolean equals(AttributeType t1, AttributeType t2) {
    // Two attribute types are equal when their families match under equals(ExtensibleFamily) and
    // their int type codes are equal.
    if (t1 == t2) return true;
    if (!equals(t1.attribute_family, t2.attribute_family) ||
        (t1.attribute_type != t2.attribute_type)) {
      return false;
    }
    return true;
  }

  public static final boolean lessThan(ExtensibleFamily f1, ExtensibleFamily f2){
    // Orders families lexicographically, first by definer and then by family, reading both as
    // unsigned 16-bit values. For example, a definer of (short)-1 reads as 65535 and sorts after a
    // definer of 1.
    if (adjust_unsigned_short(f1.family_definer) >
        adjust_unsigned_short(f2.family_definer)) return false;
    if (adjust_unsigned_short(f1.family_definer) <
        adjust_unsigned_short(f2.family_definer)) return true;
    // Equal families fall through to this test and return false, so the ordering is strict.
    if (adjust_unsigned_short(f1.family) >=
        adjust_unsigned_short(f2.family)) return false;
    return true;
  }

  public static final boolean lessThan(AttributeType t1, AttributeType t2) {
    // Testing the families in both directions means the type code only decides the order when
    // neither family is less, that is, when they are equal. The code is then compared as an
    // unsigned 32-bit value.
    if (lessThan(t1.attribute_family, t2.attribute_family)) return true;
    if (lessThan(t2.attribute_family, t1.attribute_family)) return false;
    if (adjust_unsigned_long(t1.attribute_type) >=
        adjust_unsigned_long(t2.attribute_type)) return false;
    return true;
  }

  public static final boolean equals(SecAttribute a1, SecAttribute a2) {
    // All three parts must match: the attribute type, the defining-authority bytes and the value
    // bytes.
    if (equals(a1.attribute_type, a2.attribute_type) &&
        equals(a1.defining_authority, a2.defining_authority) &&
        equals(a1.value, a2.value)) {
      return true;
    }
    return false;
  }

  public static final boolean oneOf(SecAttribute a1, SecAttribute[] a2l) {
    for (int i=0; i<a2l.length; i++) {
      if (equals(a1, a2l[i]))
        return true;
    }
    return false;
  }

  public static final int indexOf(SecAttribute a1, SecAttribute[] a2l) {
    // Returns the index of the first match under equals(SecAttribute), or -1 when there is none,
    // including for an empty array.
    for (int i=0; i<a2l.length; i++) {
      if (equals(a1, a2l[i]))
        return i;
    }
    return -1;
  }

  public static final int indexOfAttribute(SecAttribute attr, Vector l){
    // This is the Vector form of indexOf. Each element is cast to SecAttribute, so any other
    // element type throws ClassCastException.
    for (int i=0; i<l.size(); i++) {
      if (equals(attr, (SecAttribute)l.elementAt(i)))
        return i;
    }
    return -1;
  }

  public static final boolean equivalentAttributeLists(Vector l1, Vector l2) {
    // Performs a multiset comparison. Each element of l1 consumes one matching element of l2, so
    // duplicates must match in count; for example, l1=[A,A] and l2=[A,B] fails on the second A.
    // The caller's l2 is modified: matched elements are removed, and on success it ends up empty.
    if (l1.size() != l2.size()) return false;
    for (int i=0; i<l1.size(); i++) {
      int j = indexOfAttribute((SecAttribute)l1.elementAt(i), l2);
      if (j<0) return false;
      l2.removeElementAt(j);
    }
    return true;
  }

  public static final boolean equivalent(SecAttribute[] l1, SecAttribute[] l2){
    // Both arrays are first copied into fresh Vectors, so the destructive check leaves the
    // caller's arrays untouched; order is ignored.
    if (l1.length != l2.length) return false;
    Vector v1 = new Vector();
    Vector v2 = new Vector();
    for (int i=0; i<l1.length; i++) {
      v1.addElement(l1[i]);
      v2.addElement(l2[i]);
    }
    return equivalentAttributeLists(v1, v2);
  }

  public static final boolean equivalent(Credentials c1, Credentials c2) {
    // The same reference short-circuits to true without building two dumps. Otherwise the dump
    // covers type, mechanism, option masks and the attributes in the order get_attributes returns
    // them. Related credentials are not included in the dump.
    if (c1 == c2) return true;
    // Two credentials are considered equivalent when their dumps match.
    if (!toString(c1).equals(toString(c2))) {
      return false;
    }
    return true;
  }

  //---------------------------------------------------------------------------
  // GENERATION & CREATION
  //---------------------------------------------------------------------------

  public static final byte[] copyOpaque(byte[] o) {
    // The copy has the same length, and later writes to either array do not affect the other. A
    // null argument throws.
    byte[] c = new byte[o.length];
    System.arraycopy(o, 0, c, 0, o.length);
    return c;
  }

  public static final AttributeType copyAttributeType(AttributeType t) {
    // Builds a fresh ExtensibleFamily so the copy shares no mutable struct with the original.
    return new AttributeType(new ExtensibleFamily(
      t.attribute_family.family_definer,
      t.attribute_family.family),
      t.attribute_type);
  }

  public static final SecAttribute copySecAttribute(SecAttribute a) {
    // Copies deeply: new type, family and byte arrays, so mutating the copy's bytes leaves the
    // original attribute intact.
    return new SecAttribute(
      copyAttributeType(a.attribute_type),
      copyOpaque(a.defining_authority),
      copyOpaque(a.value));
  }

  public static final SecAttribute[] copySecAttributeList(SecAttribute[] al) {
    SecAttribute[] l = new SecAttribute[al.length];
    for (int i=0; i<al.length; i++) {
      l[i] = copySecAttribute(al[i]);
    }
    return l;
  }

  public static final Credentials[] copyCredentialsList(Credentials c[]) {
    Credentials[] copy = new Credentials[c.length];
    for (int i=0; i<c.length; i++) {
      // The array is new, and each element comes from the credentials' own copy() operation.
      copy[i] = c[i].copy();
    }
    return copy;
  }

  public static final AttributeType genAttributeType(int def, 
						     int family,
						     int type) {
    // The int arguments are narrowed to short by keeping their low 16 bits. For example, 65535
    // becomes (short)-1, which lessThan and toString read back as 65535.
    ExtensibleFamily f = new ExtensibleFamily((short)def, (short)family);
    return new AttributeType(f, type);
  }

  public static final SecAttribute genSecAttribute(int definer, int family, 
						   int type, 
						   String defining_authority_type,
						   String defining_authority,
						   String value_type,
						   String value){

    AttributeType t = genAttributeType(definer, family, type);
    // Both byte fields go through opaque, so an unrecognised type tag silently yields an empty
    // array.
    byte[] d = opaque(defining_authority_type, defining_authority);
    byte[] v = opaque(value_type, value);
    return new SecAttribute(t, d, v);
  }
    
  public static final SecAttribute genSecAttribute(int definer, int family, 
						   int type, 
						   byte[] defining_authority,
						   byte[] value) {

    AttributeType t = genAttributeType(definer, family, type);
    // The given arrays are placed in the attribute as they are; no copy is made here.
    return new SecAttribute(t, defining_authority, value);
  }
    
  public static final SecAttribute genSecAttribute(AttributeType type, 
						  byte[] defining_authority,
						  byte[] value) {

    return new SecAttribute(type, defining_authority, value);
  }

  //---------------------------------------------------------------------------
  // PREDICATES
  //---------------------------------------------------------------------------

  public static final boolean hasAny(Credentials c, Vector a2l) {
    // Returns true as soon as one listed attribute is held, and false for an empty vector. Every
    // element must be a SecAttribute, or the cast throws.
    for (Enumeration a = a2l.elements(); a.hasMoreElements(); ) {
      SecAttribute a2 = (SecAttribute)a.nextElement();
      if (has(c, a2)) return true;
    }
    return false;
  }

  public static final boolean hasAny(SecAttribute[] al, Vector a2l) {
    // This is the array counterpart of hasAny(Credentials, Vector), with the same empty-vector and
    // element-type rules.
    for (Enumeration a=a2l.elements(); a.hasMoreElements(); ) {
      SecAttribute a2 = (SecAttribute)a.nextElement();
      if (has(al, a2)) return true;
    }
    return false;
  }

  public static final boolean has(SecAttribute[] al, SecAttribute a) {
    // Scans linearly with full three-part equality, not just a type match.
    for (int i=0; i<al.length; i++) {
      if (equals(al[i], a)) return true;
    }
    return false;
  }

  public static final boolean has(Credentials c, SecAttribute a) {
    // Asks the credentials only for attributes of a's type; has(SecAttribute[], SecAttribute) then
    // also requires the defining authority and value to match.
    AttributeType t[] = new AttributeType[1];
    t[0] = a.attribute_type;
    return has(c.get_attributes(t), a);
  }

  public static final boolean hasAll(Credentials c, Vector a2l) {
    // Treats a2l as a conjunction. Each SecAttribute element must be held, and each nested Vector
    // is a disjunction satisfied by any one member; other element types are skipped, and an empty
    // vector gives true. For example, [A,[B,C]] means A and (B or C). Nested Vectors go to hasAny,
    // which expects only SecAttribute members, so nesting is one level deep.
    for (Enumeration a=a2l.elements(); a.hasMoreElements(); ) {
      Object o = a.nextElement();
      if (o instanceof SecAttribute) {
        if (!has(c, (SecAttribute)o)) return false;
      } else if (o instanceof Vector) {
        if (!hasAny(c, ((Vector)o))) return false;
      }
    }
    return true;
  }

  public static final boolean hasAll(SecAttribute[] al, Vector a2l) {
    // Applies the same conjunction-of-disjunctions rule as hasAll(Credentials, Vector), but
    // against a plain attribute array.
    for (Enumeration a=a2l.elements(); a.hasMoreElements(); ) {
      Object o = a.nextElement();
      if (o instanceof SecAttribute) {
        if (!has(al, (SecAttribute)o)) return false;
      } else if (o instanceof Vector) {
        if (!hasAny(al, ((Vector)o))) return false;
      }
    }
    return true;
  }

  private static final List get_attribute_types1(Vector l) {
    // Collects the attribute types of every SecAttribute, recursing into nested Vectors at any
    // depth; other element types are skipped.
    List tl = ListS.list();
    for (Enumeration e = l.elements(); e.hasMoreElements(); ) {
      Object o = e.nextElement();
      if (o instanceof SecAttribute) {
        tl = ListS.cons(((SecAttribute)o).attribute_type, tl);
      } else if (o instanceof Vector) {
	tl = ListS.concatenate(tl, get_attribute_types1((Vector)o));
      }
    }
    return tl;
  }

  /**
   * A predicate that is true when two attribute types differ under equals(AttributeType).
   * get_attribute_types passes it to ListS.nub.
   */
  final static class AttributeTypeNotEquals extends Predicate {
    public boolean pred(Object a, Object b) {
      if (CredUtil.equals((AttributeType)a, (AttributeType)b)) {
        return false;
      }else{
        return true;
      }
    }
  }

  private static final AttributeType[] get_attribute_types(Vector l) {
    // Flattens the nested attribute list, removes repeated types with ListS.nub and the inequality
    // predicate, and copies the result into an array sized from the list length.
    List tl = get_attribute_types1(l);
    tl = ListS.nub(new AttributeTypeNotEquals(), tl);
    AttributeType[] t = new AttributeType[tl.length()];
    tl.fillArray(t);
    return t;
  }

  //---------------------------------------------------------------------------
  // ACCESSORS
  //---------------------------------------------------------------------------

  public static final SecAttribute getAccessIdAttribute(Credentials c) {
    AttributeType t[] = new AttributeType[1];
    // Queries the single attribute type built from definer 0, family 1, type 2.
    t[0] = genAttributeType(0,1,2);
    SecAttribute attrs[] = c.get_attributes(t);
    // A null or empty result maps to null. When several attributes come back, only the first is
    // used.
    if (attrs==null || attrs.length==0) {
      return null;
    } else {
      return attrs[0];
    }
  }

  public static final byte[] getAccessId(Credentials c) {
    SecAttribute a = getAccessIdAttribute(c);
    // A missing attribute gives an empty array rather than null, so callers can test the length
    // instead of checking for null.
    if (a==null) {
      return new byte[0];
    }
    return a.value;
  }

  Opaque[] getAccessIdNames(Credentials c) {
    AttributeType t[] = new AttributeType[1];
    t[0] = genAttributeType(0,1,2);
    SecAttribute attrs[] = c.get_attributes(t);
    List l = ListS.list();
    // Walks the attributes from last to first, consing each decoded value. A value that
    // Opaque.decode rejects is dropped, so the result can be shorter than attrs.
    for (int i=attrs.length-1; i>=0; --i) {
      try {
        l = ListS.cons(Opaque.decode(attrs[i].value), l);
      } catch (Exception e) {
        // just ignore this one
      }
    }
    Opaque a[] = new Opaque[l.length()];
    l.fillArray(a);
    return a;
  }

  public static final boolean supportsMechanism(Credentials c, 
						String mechanism_oid) {
    // Delegates the mechanism match entirely to MechUtil.mechSupportsMech, using the credentials'
    // own mechanism string.
    return MechUtil.mechSupportsMech(c.mechanism(), mechanism_oid);
  }

  //---------------------------------------------------------------------------
  // TRANSLATORS
  //---------------------------------------------------------------------------

  public static final QOP associationOptionsToQOP(short options) {
    // 0x0006 is the integrity bit combined with the confidentiality bit.
    int qop_bits = 0x0006;

    // The no-protection bit wins over everything else, so 0x0007 maps to SecQOPNoProtection.
    if ((options & 0x0001) == 0x0001) {
      return QOP.SecQOPNoProtection;
    }
    // Both protection bits must be set for the combined value; for example, 0x0006 and 0x0026 both
    // map to SecQOPIntegrityAndConfidentiality.
    if (qop_bits == (options & qop_bits)) {
      return QOP.SecQOPIntegrityAndConfidentiality;
    }
    if ((options & 0x0002) == 0x0002) {
      return QOP.SecQOPIntegrity;
    }
    if ((options & 0x0004) == 0x0004) {
      return QOP.SecQOPConfidentiality;
    }
    // Prints the current stack trace to standard error before throwing, so this failure shows up
    // in the logs even if the caller catches it.
    new RuntimeException().printStackTrace();
    throw new BAD_PARAM("Association Options do not include a QOP value.",
		        MinorBadParam.BadValue.value(), 
			CompletionStatus.COMPLETED_NO);
  }

  public static final short qopToAssociationOptions(QOP qop) {
    // This is the inverse of associationOptionsToQOP. Each of the four QOP values round-trips,
    // with integrity-and-confidentiality becoming both bits, 0x0006.
    if (qop.value() == QOP._SecQOPNoProtection) {
      return 0x0001;
    }else if (qop.value() == QOP._SecQOPIntegrity) {
      return 0x0002;
    }else if (qop.value() == QOP._SecQOPConfidentiality) {
      return 0x0004;
    }else if (qop.value() == QOP._SecQOPIntegrityAndConfidentiality) {
      return 0x0006;
    }else{
      throw new INTERNAL("Bad QOP value.", MinorInternal.BadEnumValue.value(),
		         CompletionStatus.COMPLETED_NO);
    }
  }

  public static final DelegationMode associationOptionsToDelegationMode(short options) {
    // NOTE: Unlike other values in the spec, DelegationModes are enums instead
    // of bit masks.
    if ((options & 0x0080) == 0x0080) {
      // When several delegation bits are set, the priority is no delegation, then simple, then
      // composite; for example, 0x0180 gives SecDelModeNoDelegation.
      return DelegationMode.SecDelModeNoDelegation;
    }
    if ((options & 0x0100) == 0x0100) {
      return DelegationMode.SecDelModeSimpleDelegation;
    }
    if ((options & 0x0200) == 0x0200) {
      return DelegationMode.SecDelModeCompositeDelegation;
    }
    throw new BAD_PARAM("Association Options do not include a Delegation Mode value.",
		        MinorBadParam.BadValue.value(), 
			CompletionStatus.COMPLETED_NO);
  }

  public static final short delegationModeToAssociationOptions(DelegationMode d) {
    // Maps each mode to its single bit, which is the inverse of associationOptionsToDelegationMode
    // for masks holding one delegation bit.
    if (d.value() == DelegationMode._SecDelModeNoDelegation) {
      return 0x0080;
    }else if (d.value() == DelegationMode._SecDelModeSimpleDelegation) {
      return 0x0100;
    }else if (d.value() == DelegationMode._SecDelModeCompositeDelegation) {
      return 0x0200;
    }else{
      throw new INTERNAL("Bad Delegation Mode value", 
			 MinorInternal.BadEnumValue.value(),
		         CompletionStatus.COMPLETED_NO);
    }
  }

  public static final EstablishTrust associationOptionsToEstablishTrust(short options) {
    // The two trust bits are read independently. A mask with neither bit set gives (false, false);
    // this method never throws.
    EstablishTrust e = new EstablishTrust(false, false);
    if ((options & 0x0040) == 0x0040) {
      e.trust_in_client = true;
    }
    if ((options & 0x0020) == 0x0020) {
      e.trust_in_target = true;
    }
    return e;
  }

  public static final short establishTrustToAssociationOptions(EstablishTrust e) {
    // Only the two trust bits are built here; for example, (true, true) gives 0x0060 and (false,
    // false) gives 0.
    short options = 0x0000;
    if (e.trust_in_target)
      options = (short) (options | 0x0020);
    if (e.trust_in_client)
      options = (short) (options | 0x0040);
    return options;
  }

  //---------------------------------------------------------------------------

  public static final Credentials[] find_credentials(Credentials[] cl, 
					             String mechanism) {
    List l = ListS.list();
    // Keeps only the credentials whose mechanism MechUtil accepts for the given OID. The result is
    // a new array, which is empty when none match.
    for (int i=cl.length-1; i>=0; --i) {
      if (supportsMechanism(cl[i], mechanism)) {
        l = ListS.cons(cl[i], l);
      }
    }
    Credentials[] r = new Credentials[l.length()];
    l.fillArray(r);
    return r;
  }

  public static final boolean isReceived(Credentials c) {
    // Compares the enum's int value; the other type checks below follow the same pattern.
    if (c.credentials_type().value() != CredentialsType._SecReceivedCredentials) {
      return false;
    } else {
      return true;
    }
  }

  public static final boolean isTarget(Credentials c) {
    if (c.credentials_type().value() != CredentialsType._SecTargetCredentials) {
      return false;
    } else {
      return true;
    }
  }

  public static final boolean isOwn(Credentials c) {
    if (c.credentials_type().value() != CredentialsType._SecOwnCredentials) {
      return false;
    } else {
      return true;
    }
  }

  public static final boolean credsInList(Credentials c, Credentials[] cl) {
    for (int i=0; i<cl.length; i++) {
      // Matches with Credentials.equals, not equivalent(), so a distinct object with an identical
      // dump is not reported as present.
      if (c.equals(cl[i])) return true;
    }
    return false;
  }

  private static boolean anyopts(short opt, int mask) {
    // Gives true when any bit of mask is set in opt; for example, opt 0x0002 with mask 0x0006
    // gives true.
    if ((opt & mask) == 0) {
      return false;
    } else {
      return true;
    }
  }

  private static boolean allopts(short opt, int mask) {
    // Gives true only when every bit of mask is set in opt; for example, opt 0x0002 with mask
    // 0x0006 gives false.
    if ((opt & mask) != mask) {
      return false;
    } else {
      return true;
    }
  }

  public static final boolean supportsQOP(Credentials c, QOP qop) {
    // Note, there is not a 1:1 mapping between ITU QOP values and association
    // options.  Things get a little confusing here.
    if (qop.value() == QOP._SecQOPNoProtection) {
      // For no protection, the supported options must include 0x0001, and the required options
      // must hold neither 0x0002 nor 0x0004, since qopToAssociationOptions gives 0x0006 for the
      // combined value.
      if (anyopts(c.invocation_options_supported(),
		  CredUtil.qopToAssociationOptions(QOP.SecQOPNoProtection))
	  && !anyopts(c.invocation_options_required(),
		      CredUtil.qopToAssociationOptions(QOP.SecQOPIntegrityAndConfidentiality))) {
        return true;
      }else{
        return false;
      }
    }else if (qop.value() == QOP._SecQOPIntegrity) {
      // For integrity, the supported options must include 0x0002, and the required options must
      // hold neither 0x0004 nor 0x0001 (mask 0x0005). For example, with supported 0x0007 and
      // required 0x0002 this is true, while confidentiality is false.
      if (anyopts(c.invocation_options_supported(),
		  CredUtil.qopToAssociationOptions(QOP.SecQOPIntegrity))
	  && !anyopts(c.invocation_options_required(),
		      CredUtil.qopToAssociationOptions(QOP.SecQOPConfidentiality)
                      | qopToAssociationOptions(QOP.SecQOPNoProtection))) {
        return true;
      }else{
        return false;
      }
    }else if (qop.value() == QOP._SecQOPConfidentiality) {
      // For confidentiality, the supported options must include 0x0004, and the required options
      // must hold neither integrity nor no protection (mask 0x0003).
      if (anyopts(c.invocation_options_supported(),
		  CredUtil.qopToAssociationOptions(QOP.SecQOPConfidentiality))
	  && !anyopts(c.invocation_options_required(),
		      CredUtil.qopToAssociationOptions(QOP.SecQOPIntegrity)
                      | qopToAssociationOptions(QOP.SecQOPNoProtection))) {
        return true;
      }else{
        return false;
      }
    }else if (qop.value() == QOP._SecQOPIntegrityAndConfidentiality) {
      // For the combined value, the supported options must include both 0x0002 and 0x0004, checked
      // with allopts, and the required options must not insist on no protection.
      if (allopts(c.invocation_options_supported(),
		  CredUtil.qopToAssociationOptions(QOP.SecQOPIntegrity)
                  | qopToAssociationOptions(QOP.SecQOPConfidentiality))
          && !anyopts(c.invocation_options_required(),
		      CredUtil.qopToAssociationOptions(QOP.SecQOPNoProtection))) {
        return true;
      }else{
        return false;
      }
    }else{
      throw new INTERNAL("Bad QOP value.", MinorInternal.BadEnumValue.value(),
		         CompletionStatus.COMPLETED_NO);
    }
  }

  public static final boolean supportsDelegationDirective(Credentials c, 
  					DelegationDirective dd) {
    // See the note in supportsQOP about the ITU mapping confusion.
    short no_delegation = 0x0080;
    // This evaluates to 0x0300, covering both simple and composite delegation.
    int delegation_mask = CredUtil.delegationModeToAssociationOptions(
				DelegationMode.SecDelModeSimpleDelegation) 
			    | CredUtil.delegationModeToAssociationOptions(
				DelegationMode.SecDelModeCompositeDelegation);
    if (dd.value() == DelegationDirective._Delegate) {
      // Delegate requires simple or composite delegation to be supported, and the required options
      // must not demand no delegation (0x0080).
      if (anyopts(c.invocation_options_supported(),
		  delegation_mask)
	  && !anyopts(c.invocation_options_required(), no_delegation)) { 
        return true;
      }else{
        return false;
      }
    }else if (dd.value() == DelegationDirective._NoDelegate) {
      // NoDelegate requires 0x0080 to be supported, and the required options must not demand
      // either form of delegation.
      if (anyopts(c.invocation_options_supported(),
		  no_delegation)
	  && !anyopts(c.invocation_options_required(),
		      delegation_mask)) { 
        return true;
      }else{
        return false;
      }
    }else{
      throw new INTERNAL("Bad Delegation Mode value.", 
			 MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }

  public static final boolean supportsTrust(Credentials c, 
					    boolean trust_in_client, 
					    boolean trust_in_target) {
    // Each of the four checks runs only while trust is still true, so the first failure decides
    // the result. For example, with trust_in_client false and required options holding 0x0040, the
    // result is false at the second check.
    boolean trust = true;   
    if (trust && trust_in_client) {
      // if trust in client requested, DM must support this
      trust = c.get_security_feature(Both, SecTrustInClient);
    }
    if (trust && !trust_in_client) {
      // if trust in client not requested, DM must not require it
      trust = (c.invocation_options_required() 
	       & CredUtil.establishTrustToAssociationOptions(
		 new EstablishTrust(true, false))) == 0;
    }
    if (trust && trust_in_target) {
      // if trust in target requested, DM must support this
      trust = c.get_security_feature(Both, SecTrustInTarget);
    }
    if (trust && !trust_in_target) {
      // if trust in target not requested, DM must not require it
      trust = (c.invocation_options_required()
	       & CredUtil.establishTrustToAssociationOptions(
		 new EstablishTrust(false, true))) == 0;
    }
    return trust;
  }

  public static final boolean supportsTrust(Credentials c, 
					    EstablishTrust e) {
    // Unpacks the struct into the boolean overload.
    return supportsTrust(c, e.trust_in_client, e.trust_in_target);
  }

  //---------------------------------------------------------------------------
  // internal support methods
  //---------------------------------------------------------------------------

  public static int adjust_unsigned_short(short s) {
    if (s < 0) {
      // Reinterprets the 16-bit pattern as unsigned: -1 becomes 65535 + (-1) + 1 = 65535, and
      // -32768 becomes 32768.
      return 65535 + (int)s + 1;
    } else {
      return (int)s;
    }
  }

  public static long adjust_unsigned_long(int i) {
    if (i < 0) {
      // This is the 32-bit counterpart: -1 becomes 4294967295 and -2147483648 becomes 2147483648.
      return 4294967295L + (long)i + 1;
    } else {
      return i;
    }
  }

  public static final String toString(SecAttribute a) {
    Opaque d = null;
    Opaque v = null;
    String ds = null;
    String vs = null;
    // Tries to decode both byte fields as Opaque. If the defining authority fails, d stays null,
    // it is shown as hex, and the value is decoded again on its own. If only the value fails, d
    // keeps its decoded form and the value falls back to hex.
    try {
      d = Opaque.decode(a.defining_authority);
      v = Opaque.decode(a.value);
    } catch (Exception e) {
      // fall back to hex for data that does not decode as an Opaque
      if (d==null) ds = Util.toHexString(a.defining_authority);
      try {
        v = Opaque.decode(a.value);
      } catch (Exception e2) {
        vs = Util.toHexString(a.value);
      }
    }
    // A decoded part is printed in double quotes and a hex fallback without them, so the output
    // shows which path was taken.
    if (ds==null) ds = new StringBuffer("\"").append(d.toString()).append("\"").toString();
    if (vs==null) vs = new StringBuffer("\"").append(v.toString()).append("\"").toString();
    // Prints the type numbers as unsigned, so a definer of (short)-1 appears as 65535.
    return new StringBuffer("SecAttribute(")
                  .append(adjust_unsigned_short(a.attribute_type.attribute_family.family_definer))
                  .append(",")
                  .append(adjust_unsigned_short(a.attribute_type.attribute_family.family))
                  .append(",")
                  .append(adjust_unsigned_long(a.attribute_type.attribute_type))
                  .append(",")
                  .append(ds)
                  .append(",")
                  .append(vs)
                  .append(")").toString();
  }

  public static final String toString(SecAttribute[] a) {
    StringBuffer buf = new StringBuffer();
    // Puts a newline between attributes but not after the last one, so an empty array gives an
    // empty string.
    for (int i=0; i<a.length; ++i) {
      buf.append(toString(a[i]));
      if (i<a.length-1) buf.append("\n");
    }
    return buf.toString();
  }

  //---------------------------------------------------------------------------
  // dumps

  public static final void dumpSecAttribute(PrintWriter a, SecAttribute sa) {
    a.println(toString(sa));
  }

  public static final void dumpCredentialFeatures(PrintWriter a, Credentials c) {
    // Queries all eleven features for both directions and prints true or false for each, then
    // flushes.
    a.println("     Security Features: ");
    a.println(new StringBuffer("       no_protection        = ")
                .append(c.get_security_feature(Both, SecNoProtection)).toString());
    a.println(new StringBuffer("       integrity            = ")
                .append(c.get_security_feature(Both, SecIntegrity)).toString());
    a.println(new StringBuffer("       confidentiality      = ")
                .append(c.get_security_feature(Both, SecConfidentiality)).toString());
    a.println(new StringBuffer("       integ_and_conf       = ")
                .append(c.get_security_feature(Both, SecIntegAndConf)).toString());
    a.println(new StringBuffer("       detect_replay        = ")
                .append(c.get_security_feature(Both, SecDetectReplay)).toString());
    a.println(new StringBuffer("       detect_misordering   = ")
                .append(c.get_security_feature(Both, SecDetectMisordering)).toString());
    a.println(new StringBuffer("       trust_in_target      = ")
                .append(c.get_security_feature(Both, SecTrustInTarget)).toString());
    a.println(new StringBuffer("       trust_in_client      = ")
                .append(c.get_security_feature(Both, SecTrustInClient)).toString());
    a.println(new StringBuffer("       no_delegation        = ")
                .append(c.get_security_feature(Both, SecNoDelegation)).toString());
    a.println(new StringBuffer("       simple_delegation    = ")
                .append(c.get_security_feature(Both, SecSimpleDelegation)).toString());
    a.println(new StringBuffer("       composite_delegation = ")
                .append(c.get_security_feature(Both, SecCompDelegation)).toString());
    a.flush();
  }

  public static final void dumpCredentials(PrintWriter a, 
                                           Credentials c) {
    // Uses an empty prefix and skips related credentials.
    dumpCredentials(a, "", c, false);
  }

  public static final void dumpCredentials(PrintWriter a, 
                                           Credentials c, 
                                           boolean related) {
    dumpCredentials(a, "", c, related);
  }

  public static final void dumpCredentials(PrintWriter a, 
                                           String cp,
                                           Credentials c, 
                                           boolean related) {
    // Every line is prefixed by cp, which is how a nested dump gets indented under its parent.
    a.println(new StringBuffer(String.valueOf(cp)).append(">>>>> Credentials: ").toString());
    a.print(new StringBuffer(String.valueOf(cp)).append("    credentials_type             = ").toString());
    a.println(new StringBuffer(String.valueOf(cp)).append(toString(c.credentials_type())).toString());
    a.println(new StringBuffer(String.valueOf(cp)).append("    mechanism                    = ")
                .append(c.mechanism()).toString());
    a.println(new StringBuffer(String.valueOf(cp)).append("    accepting_options_supported  = ")
                .append(toString(c.accepting_options_supported())).toString());
    a.println(new StringBuffer(String.valueOf(cp)).append("    accepting_options_required   = ")
                .append(toString(c.accepting_options_required())).toString());
    a.println(new StringBuffer(String.valueOf(cp)).append("    invocation_options_supported = ")
                .append(toString(c.invocation_options_supported())).toString());
    a.println(new StringBuffer(String.valueOf(cp)).append("    invocation_options_required  = ")
                .append(toString(c.invocation_options_required())).toString());
    // Received credentials are narrowed to reach their association options, delegation mode and
    // delegation state.
    if (isReceived(c)) {
      ReceivedCredentials r = ReceivedCredentialsHelper.narrow(c);
      a.println(new StringBuffer(String.valueOf(cp)).append("    association_options_used     = ")
                  .append(toString(r.association_options_used())).toString());
      a.print(new StringBuffer(String.valueOf(cp)).append("    delegation_mode              = ").toString());
      a.println(new StringBuffer(String.valueOf(cp)).append(toString(r.delegation_mode()))
                  .toString());
      a.print(new StringBuffer(String.valueOf(cp)).append("    delegation_state             = ").toString());
      a.println(new StringBuffer(String.valueOf(cp)).append(toString(r.delegation_state())).toString());
    }
    // Target credentials are narrowed to reach the association options they used.
    if (isTarget(c)) {
      TargetCredentials t = TargetCredentialsHelper.narrow(c);
      a.println(new StringBuffer(String.valueOf(cp)).append("    association_options_used     = ")
                  .append(toString(t.association_options_used())).toString());
    }
    // Calls get_attributes with a null type list and prints however many attributes come back, one
    // per line.
    SecAttribute[] attrs = c.get_attributes(null);
    a.println(new StringBuffer(String.valueOf(cp)).append("    ").append(attrs.length)
                .append(" Security Attributes: (definer,family,type,def_auth,value)").toString());
    for (int ai=0; ai<attrs.length; ++ai) {
      a.print(new StringBuffer(String.valueOf(cp)).append("      ").toString());
      dumpSecAttribute(a, attrs[ai]);
    }
    // The related credentials are dumped with an extra six spaces of indentation and with related
    // set to false, so the dump goes one level deep and does not follow further links.
    if (related && isReceived(c)) {
      ReceivedCredentials r = ReceivedCredentialsHelper.narrow(c);
      a.println(new StringBuffer(String.valueOf(cp)).append("    accepting_credentials = ").toString());
      dumpCredentials(a, new StringBuffer(String.valueOf(cp)).append("      ").toString(), r.accepting_credentials(), false);
    }
    if (related && isTarget(c)) {
      TargetCredentials t = TargetCredentialsHelper.narrow(c);
	a.println(new StringBuffer(String.valueOf(cp)).append("    initiating_credentials = ").toString());
	dumpCredentials(a, new StringBuffer(String.valueOf(cp)).append("      ").toString(), t.initiating_credentials(), false);
      }
    a.println(new StringBuffer(String.valueOf(cp)).append("<<<<< Credentials").toString());
    // The flush matters because several callers wrap their stream in a new PrintWriter, and
    // toString reads the StringWriter right after this returns.
    a.flush();
  }

  public static final void dumpCredentials(PrintWriter a, 
                                           Credentials[] c) {
    for (int i=0; i<c.length; i++) {
      dumpCredentials(a, c[i]);
    }
  }

  public static final void dumpCredentials(PrintStream a, 
    Credentials c) {
    // The wrapper is new on each call; the flush at the end of the dump pushes the output through
    // to the stream.
    dumpCredentials(new PrintWriter(a), c);
  }

  public static final void dumpCredentials(PrintStream b, 
    Credentials[] c) {
    // One writer is shared for the whole array; each element's dump flushes it.
    PrintWriter a = new PrintWriter(b);
    for (int i=0; i<c.length; i++) {
      dumpCredentials(a, c[i]);
    }
  }

  public static final void dumpCredentials(Credentials c) {
    dumpCredentials(System.out, c);
  }

  public static final void dumpCredentials(Credentials[] c) {
    for (int i=0; i<c.length; i++) {
      dumpCredentials(System.out, c[i]);
    }
  }

  public static final String toString(Credentials c) {
    // Captures the dump without related credentials as a string, which equivalent(Credentials,
    // Credentials) compares.
    StringWriter sw = new StringWriter();
    dumpCredentials(new PrintWriter(sw), c);
    return sw.toString();
  }

  //---------------------------------------------------------------------------
  // toString methods

  public static final String toString(short opt) {
    // Zero gives "[]" directly, before the loop below could strip a character.
    if (opt == 0) 
      return "[]";
    // Names each set bit in a fixed order, each followed by a comma. The last comma is then
    // replaced by "]"; for example, 0x0026 gives
    // "[Integrity,Confidentiality,EstablishTrustInTarget]".
    StringBuffer buf = new StringBuffer("[");  
    if ((opt & CredUtil.qopToAssociationOptions(QOP.SecQOPNoProtection))!=0)
      buf.append("NoProtection,");
    if ((opt & CredUtil.qopToAssociationOptions(QOP.SecQOPIntegrity))!=0)
      buf.append("Integrity,");
    if ((opt & CredUtil.qopToAssociationOptions(QOP.SecQOPConfidentiality))!=0)
      buf.append("Confidentiality,");
    if ((opt & 0x0008)!=0)
      buf.append("DetectReplay,");
    if ((opt & 0x0010)!=0)
      buf.append("DetectMisordering,");
    if ((opt & CredUtil.establishTrustToAssociationOptions(new EstablishTrust(false,true)))!=0)
      buf.append("EstablishTrustInTarget,");
    if ((opt & CredUtil.establishTrustToAssociationOptions(new EstablishTrust(true,false)))!=0)
      buf.append("EstablishTrustInClient,");    
    if ((opt & CredUtil.delegationModeToAssociationOptions(DelegationMode.SecDelModeNoDelegation))!=0)
      buf.append("NoDelegation,");
    if ((opt & CredUtil.delegationModeToAssociationOptions(DelegationMode.SecDelModeSimpleDelegation))!=0)
      buf.append("SimpleDelegation,");
    if ((opt & CredUtil.delegationModeToAssociationOptions(DelegationMode.SecDelModeCompositeDelegation))!=0)
      buf.append("CompositeDelegation,");
    String s = buf.toString();
    return new StringBuffer(s.substring(0, s.length()-1)).append("]").toString();
  }

  public static final String toString(DelegationMode d) {
    // Any value outside the three known modes throws INTERNAL; the enum-to-string methods below
    // follow the same rule.
    if (d.value() == DelegationMode._SecDelModeNoDelegation) {
      return "SecDelModeNoDelegation";
    }else if (d.value() == DelegationMode._SecDelModeSimpleDelegation) {
      return "SecDelModeSimpleDelegation";
    }else if (d.value() == DelegationMode._SecDelModeCompositeDelegation) {
      return "SecDelModeCompositeDelegation";
    }else{
      throw new INTERNAL("Bad Delegation Mode value.", 
                         MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }

  public static final String toString(DelegationState d) {
    if (d.value() == DelegationState._SecInitiator) {
      return "SecInitiator";
    }else if (d.value() == DelegationState._SecDelegate) {
      return "SecDelegate";
    }else{
      throw new INTERNAL("Bad Delegation State value.", 
                         MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }

  public static final String toString(CredentialsType c) {
    if (c.value() == CredentialsType._SecOwnCredentials) {
      return "SecOwnCredentials";
    }else if (c.value() == CredentialsType._SecReceivedCredentials) {
      return "SecReceivedCredentials";
    }else if (c.value() == CredentialsType._SecTargetCredentials) {
      return "SecTargetCredentials";
    }else{
      throw new INTERNAL("Bad CredentialsType value.", 
                         MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }

  public static final String toString(QOP q) {
    // Note, there is not a 1:1 mapping between ITU QOP values and association
    // options.
    if (q.value() == QOP._SecQOPNoProtection) {
      return "SecQOPNoProtection";
    }else if (q.value() == QOP._SecQOPIntegrity) {
      return "SecQOPIntegrity.value";
    }else if (q.value() == QOP._SecQOPConfidentiality) {
      return "SecQOPConfidentiality.value";
    }else if (q.value() == QOP._SecQOPIntegrityAndConfidentiality) {
      return "SecQOPIntegrityAndConfidentiality";
    }else{
      throw new INTERNAL("Bad QOP value.", 
                         MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }

  public static final String toString(DelegationDirective dd) {
    // See the note in supportsQOP about the ITU mapping confusion.
    if (dd.value() == DelegationDirective._Delegate) {
      return "Delegate";
    }else if (dd.value() == DelegationDirective._NoDelegate) {
      return "NoDelegate";
    }else{
      throw new INTERNAL("Bad Delegation Directive value.", 
                         MinorInternal.BadEnumValue.value(),
			 CompletionStatus.COMPLETED_NO);
    }
  }

  //---------------------------------------------------------------------------
  // quality of protection
  // returns the QOP bits supported by both the association and the
  // invocation options.
  public static final short maxQOP(short association_options_supported,
				   short association_options_required,
				   short invocation_options_supported,
				   short invocation_options_required) {
    // ANDs the two supported masks and keeps only the integrity and confidentiality bits. For
    // example, an association mask of 0x0007 and an invocation mask of 0x0003 give 0x0003, so the
    // result is 0x0002. If neither bit is left, the result is 0x0001.
    int qop_mask = 0x0006;
    short required = (short) 
      (invocation_options_required & association_options_required);
    short supported = (short) 
      (invocation_options_supported & association_options_supported);
    short qop = (short) (supported & qop_mask);
    if (qop != 0) {
      return qop;
    } else {
      // Default to no protection.
      return 0x0001;
    }
  }

  public static final short maxTrust(short association_options_supported,
				     short association_options_required,
				     short invocation_options_supported,
				     short invocation_options_required) {
    // Keeps the trust bits that both sides support. For example, 0x0060 and 0x0020 give 0x0020,
    // and the result may be 0.
    int trust_mask = 0x0060; // Includes target & client trust.
    short required = (short) 
      (invocation_options_required & association_options_required);
    short supported = (short) 
      (invocation_options_supported & association_options_supported);
    return (short) (supported & trust_mask);
  }

  public static final short maxDelegation(short association_options_supported,
				   short association_options_required,
				   short invocation_options_supported,
				   short invocation_options_required) 
  {
    // Composite is chosen over simple when both sides support it. For example, a shared 0x0300
    // gives 0x0200 and 0x0100 gives 0x0100. With no shared delegation bit, the result is 0x0080,
    // whether or not that bit is supported.
    int delegation_mask = 0x0300; // Includes simple & composite delegation.
    short required = (short) 
      (invocation_options_required & association_options_required);
    short supported = (short) 
      (invocation_options_supported & association_options_supported);
    short d = (short) (supported & delegation_mask);
    if (d != 0) {
      // Composite delegation is preferred over simple delegation.
      if ((d & 0x0200) != 0) { // Composite delegation bit.
        return 0x0200; // Composite delegation.
      }else{
        return 0x0100; // Simple delegation.
      }
    }
    return 0x0080; // No delegation.
  }
}
