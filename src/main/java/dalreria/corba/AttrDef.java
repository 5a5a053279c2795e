/*
 * Builds CORBA security attribute types and SecAttribute values from numeric triples of family
 * definer, family and value. Two definer groups are declared as constants: FD_CORBA with identity
 * and privilege families, and FD_Adiron with miscellaneous, network and identifier families. Every
 * generator ends in CredUtil.genSecAttribute and passes the raw encodings taken from Opaque
 * values. The FD_Adiron helpers always pass AdironDefAuth as the defining authority, so callers
 * supply only the value.
 */
package dalreria.corba;

import org.omg.Security.AttributeType;
import org.omg.Security.ExtensibleFamily;
import org.omg.Security.SecAttribute;

public class AttrDef {
    public static final int FD_CORBA = 0;
    public static final int Fam_IDENT = 0;
    public static final AttributeType AuditId = CredUtil.genAttributeType(FD_CORBA, Fam_IDENT, 1);
    public static final AttributeType AccountingId = CredUtil.genAttributeType(FD_CORBA, Fam_IDENT, 2);
    public static final AttributeType NonRepudiationId = CredUtil.genAttributeType(FD_CORBA, Fam_IDENT, 3);
    public static final int Fam_PRIV = 1;
    public static final AttributeType _Public = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 1);
    public static final AttributeType AccessId = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 2);
    public static final AttributeType PrimaryGroupId = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 3);
    public static final AttributeType GroupId = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 4);
    public static final AttributeType Role = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 5);
    public static final AttributeType AttributeSet = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 6);
    public static final AttributeType Clearance = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 7);
    public static final AttributeType Capability = CredUtil.genAttributeType(FD_CORBA, Fam_PRIV, 8);


    public static final int FD_Adiron = 41244;
    public static final int Fam_MISC = 0;
    public static final AttributeType Mechanism = CredUtil.genAttributeType(FD_Adiron, Fam_MISC, 0);
    public static final AttributeType Enclave = CredUtil.genAttributeType(FD_Adiron, Fam_MISC, 1);
    public static final AttributeType Domain = CredUtil.genAttributeType(FD_Adiron, Fam_MISC, 2);
    public static final AttributeType AppName = CredUtil.genAttributeType(FD_Adiron, Fam_MISC, 3);
    public static final int Fam_INET = 1;
    public static final AttributeType LocalHost = CredUtil.genAttributeType(FD_Adiron, Fam_INET, 1);
    public static final AttributeType LocalPort = CredUtil.genAttributeType(FD_Adiron, Fam_INET, 2);
    public static final AttributeType PeerHost = CredUtil.genAttributeType(FD_Adiron, Fam_INET, 3);
    public static final AttributeType PeerPort = CredUtil.genAttributeType(FD_Adiron, Fam_INET, 4);
    public static final int Fam_ID = 2;
    public static final AttributeType SubjectId = CredUtil.genAttributeType(FD_Adiron, Fam_ID, 1);
    public static final AttributeType IssuerId = CredUtil.genAttributeType(FD_Adiron, Fam_ID, 2);

    /**
     * Wraps definer and family into an ExtensibleFamily; both are narrowed to short, so values
     * above 32767 wrap, e.g. 41244 becomes 41244 - 65536 = -24292, while vl stays a full int.
     */
    public static final AttributeType genAttributeType(int fd, int fm, int vl) {
	ExtensibleFamily efm = new ExtensibleFamily((short) fd, (short) fm);
	return new AttributeType(efm, vl);
    }
    /**
     * Unwraps both Opaque arguments to their encodings before delegating; a null ad or val fails
     * with NullPointerException here rather than inside CredUtil.
     */
    public static final SecAttribute genSecAttribute(AttributeType id, Opaque ad, Opaque val) {
	return CredUtil.genSecAttribute(id, ad.getEncoding(), val.getEncoding());
    }
    /**
     * Builds the attribute type and the SecAttribute in one call, e.g. (0, 1, 2, ad, val) uses the
     * same triple as AccessId.
     */
    public static final SecAttribute genSecAttribute(int fd, int fm, int vl, Opaque ad, Opaque val) {
	return genSecAttribute(genAttributeType(fd, fm, vl), ad, val);
    }

    /**
     * Access identity takes a caller-supplied defining authority, unlike the FD_Adiron helpers
     * below.
     */
    public static final SecAttribute genAccessId(Opaque ad, Opaque val) {
	return genSecAttribute(AccessId, ad, val);
    }

    /**
     * Shared defining authority for every FD_Adiron helper; it is encoded once at class load and
     * its encoding is reused for each attribute built below.
     */
    static final Opaque AdironDefAuth = Opaque.encodePrintableString("Adiron");

    public static final SecAttribute genMechanism(String str) {
	return CredUtil.genSecAttribute(
					Mechanism, 
					AdironDefAuth.getEncoding(), 
					Opaque.encodePrintableString(str).getEncoding());
    }
    /**
     * The String and byte-array overloads differ only in the input handed to
     * Opaque.encodeIPAddress; attribute type and authority are the same.
     */
    public static final SecAttribute genLocalHost(String addr) {
	return CredUtil.genSecAttribute(
					LocalHost, 
					AdironDefAuth.getEncoding(), 
					Opaque.encodeIPAddress(addr).getEncoding());
    }
    public static final SecAttribute genLocalHost(byte[] addr) {
	return CredUtil.genSecAttribute(
					LocalHost, 
					AdironDefAuth.getEncoding(), 
					Opaque.encodeIPAddress(addr).getEncoding());
    }
    public static final SecAttribute genPeerHost(String addr) {
	return CredUtil.genSecAttribute(
					PeerHost, 
					AdironDefAuth.getEncoding(), 
					Opaque.encodeIPAddress(addr).getEncoding());
    }
    public static final SecAttribute genPeerHost(byte[] addr) {
	return CredUtil.genSecAttribute(
					PeerHost, 
					AdironDefAuth.getEncoding(), 
					Opaque.encodeIPAddress(addr).getEncoding());
    }

    /**
     * The port goes straight to Opaque.encodeIPPortNumber with no range check in this method.
     */
    public static final SecAttribute genLocalPort(int port) {
	return CredUtil.genSecAttribute(
					LocalPort, 
					AdironDefAuth.getEncoding(), 
					Opaque.encodeIPPortNumber(port).getEncoding());
    }
    public static final SecAttribute genPeerPort(int port) {
	return CredUtil.genSecAttribute(
					PeerPort, 
					AdironDefAuth.getEncoding(), 
					Opaque.encodeIPPortNumber(port).getEncoding());
    }

    /**
     * The caller's Opaque encoding is used as is, with no re-encoding, for both subject and issuer
     * identifiers.
     */
    public static final SecAttribute genSubjectId(Opaque ident) {
	return CredUtil.genSecAttribute(
					SubjectId, 
					AdironDefAuth.getEncoding(), 
					ident.getEncoding());
    }

    public static final SecAttribute genIssuerId(Opaque ident) {
	return CredUtil.genSecAttribute(
					IssuerId, 
					AdironDefAuth.getEncoding(), 
					ident.getEncoding());
    }
}
