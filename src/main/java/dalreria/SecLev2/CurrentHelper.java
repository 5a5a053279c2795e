/*
 * A static helper for the extended Current interface. id() returns its repository ID, and narrow()
 * converts a generic object reference. Any insertion, Any extraction, stream reading and stream
 * writing all throw MARSHAL, and type() throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CurrentHelper {

    public static void insert(Any any, Current current) {
        throw new MARSHAL();
    }

    public static Current extract(Any any) {
        throw new MARSHAL();
    }

    public static TypeCode type() {
        throw new BAD_OPERATION();
    }

    public static String id() {
        return "IDL:dalreria/SecLev2/Current:1.0";
    }

    public static Current read(InputStream istream) {
        throw new MARSHAL();
    }

    public static void write(OutputStream ostream, Current value) {
        throw new MARSHAL();
    }

    /**
     * A local cast only. Both null input and a reference that does not implement this Current
     * yield null; the swallowed ClassCastException never reaches the caller.
     */
    public static Current narrow(org.omg.CORBA.Object obj) {
        if (obj != null) {
            try {
                return (Current) obj;
            } catch (ClassCastException e) {
                ;
            }
        }
        return null;
    }
}
