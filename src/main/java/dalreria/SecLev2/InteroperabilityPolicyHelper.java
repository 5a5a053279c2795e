/*
 * A static helper for InteroperabilityPolicy. id() gives the repository ID, and narrow() casts a
 * generic object reference to the policy type. The Any methods and the stream methods each throw
 * MARSHAL, and type() throws BAD_OPERATION, so the helper cannot move this policy through an Any
 * or a stream.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InteroperabilityPolicyHelper {

    public static void insert(Any any, InteroperabilityPolicy p) {
        throw new MARSHAL();
    }

    public static InteroperabilityPolicy extract(Any any) {
        throw new MARSHAL();
    }

    public static TypeCode type() {
        throw new BAD_OPERATION();
    }

    public static String id() {
        return "IDL:dalreria/SecLev2/InteroperabilityPolicy:1.0";
    }

    public static InteroperabilityPolicy read(InputStream istream) {
        throw new MARSHAL();
    }

    public static void write(OutputStream ostream, InteroperabilityPolicy value) {
        throw new MARSHAL();
    }

    /**
     * Returns the same reference, now typed, when its class implements InteroperabilityPolicy.
     * Returns null for null input and for a failed cast, so no exception escapes.
     */
    public static InteroperabilityPolicy narrow(org.omg.CORBA.Object obj) {
        if (obj != null) {
            try {
                return (InteroperabilityPolicy) obj;
            } catch (ClassCastException e) {
                ;
            }
        }
        return null;
    }
}
