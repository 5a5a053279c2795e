/*
 * A static helper for ConstructionPolicy, paired with ConstructionPolicyHolder. Only id() and
 * narrow() complete normally: id() returns the repository ID, and narrow() turns a generic object
 * reference into this interface. Every Any and stream method throws MARSHAL on each call, and
 * type() throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ConstructionPolicyHelper {

    public static void insert(Any any, ConstructionPolicy construction_policy) {
        throw new MARSHAL();
    }

    public static ConstructionPolicy extract(Any any) {
        throw new MARSHAL();
    }

    public static TypeCode type() {
        throw new BAD_OPERATION();
    }

    public static String id() {
        return "IDL:dalreria/SecLev2/ConstructionPolicy:1.0";
    }

    public static ConstructionPolicy read(InputStream istream) {
        throw new MARSHAL();
    }

    public static void write(OutputStream ostream, ConstructionPolicy value) {
        throw new MARSHAL();
    }

    /**
     * The check is a plain local Java cast. A null reference, or one whose class does not
     * implement ConstructionPolicy, returns null, so callers must test the result for null rather
     * than catch an exception.
     */
    public static ConstructionPolicy narrow(org.omg.CORBA.Object obj) {
        if (obj != null) {
            try {
                return (ConstructionPolicy) obj;
            } catch (ClassCastException e) {
                ;
            }
        }
        return null;
    }
}
