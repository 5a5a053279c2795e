/*
 * A static helper for TrustedAuthorityPolicyContent. id() returns its repository ID. Any insertion
 * and extraction, together with stream reading and writing, throw MARSHAL, and type() throws
 * BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TrustedAuthorityPolicyContentHelper {

    public static void insert(Any any, TrustedAuthorityPolicyContent content) {
        throw new MARSHAL();
    }

    public static TrustedAuthorityPolicyContent extract(Any any) {
        throw new MARSHAL();
    }

    public static TypeCode type() {
        throw new BAD_OPERATION();
    }

    public static String id() {
        return "IDL:dalreria/SecLev2/TrustedAuthorityPolicyContent:1.0";
    }

    public static TrustedAuthorityPolicyContent read(InputStream istream) {
        throw new MARSHAL();
    }

    public static void write(OutputStream ostream, TrustedAuthorityPolicyContent value) {
        throw new MARSHAL();
    }
}
