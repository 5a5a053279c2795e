/*
 * A static helper for the TrustedAuthority struct. Only id() returns normally, with the repository
 * ID. The Any insert and extract methods and the stream read and write methods throw MARSHAL, and
 * type() throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TrustedAuthorityHelper {

    public static void insert(Any any, TrustedAuthority authority) {
        throw new MARSHAL();
    }

    public static TrustedAuthority extract(Any any) {
        throw new MARSHAL();
    }

    public static TypeCode type() {
        throw new BAD_OPERATION();
    }

    public static String id() {
        return "IDL:dalreria/SecLev2/TrustedAuthority:1.0";
    }

    public static TrustedAuthority read(InputStream istream) {
        throw new MARSHAL();
    }

    public static void write(OutputStream ostream, TrustedAuthority value) {
        throw new MARSHAL();
    }
}
