/*
 * A static helper for TrustedAuthorityPolicy. id() supplies the repository ID, and narrow() casts
 * a generic object reference to the policy. Its Any and stream operations throw MARSHAL, and
 * type() throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TrustedAuthorityPolicyHelper {

    public static void insert(Any any, TrustedAuthorityPolicy p) {
        throw new MARSHAL();
    }

    public static TrustedAuthorityPolicy extract(Any any) {
        throw new MARSHAL();
    }

    public static TypeCode type() {
        throw new BAD_OPERATION();
    }

    public static String id() {
        return "IDL:dalreria/SecLev2/TrustedAuthorityPolicy:1.0";
    }

    public static TrustedAuthorityPolicy read(InputStream istream) {
        throw new MARSHAL();
    }

    public static void write(OutputStream ostream, TrustedAuthorityPolicy value) {
        throw new MARSHAL();
    }

    /**
     * A Java cast with no remote type query. A null reference, or one that does not implement
     * TrustedAuthorityPolicy, returns null.
     */
    public static TrustedAuthorityPolicy narrow(org.omg.CORBA.Object obj) {
        if (obj != null) {
            try {
                return (TrustedAuthorityPolicy) obj;
            } catch (ClassCastException e) {
                ;
            }
        }
        return null;
    }
}
