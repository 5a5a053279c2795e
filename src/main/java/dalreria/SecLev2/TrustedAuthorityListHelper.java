/*
 * A static helper for an array of TrustedAuthority records. id() returns the list's repository ID.
 * Every Any and stream method throws MARSHAL, and type() throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TrustedAuthorityListHelper {

    public static void insert(Any any, TrustedAuthority[] authoritys) {
        throw new MARSHAL();
    }

    public static TrustedAuthority[] extract(Any any) {
        throw new MARSHAL();
    }

    public static TypeCode type() {
        throw new BAD_OPERATION();
    }

    public static String id() {
        return "IDL:dalreria/SecLev2/TrustedAuthorityList:1.0";
    }

    public static TrustedAuthority[] read(InputStream istream) {
        throw new MARSHAL();
    }

    public static void write(OutputStream ostream, TrustedAuthority[] value) {
        throw new MARSHAL();
    }
}
