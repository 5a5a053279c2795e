/*
 * A Streamable wrapper around one InteroperabilityPolicy reference. Reading and writing throw
 * MARSHAL, and _type throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class InteroperabilityPolicyHolder implements Streamable {
    /**
     * Starts null with the empty constructor; the other constructor keeps the caller's reference.
     */
    public InteroperabilityPolicy value;

    public InteroperabilityPolicyHolder() {
    }

    public InteroperabilityPolicyHolder(InteroperabilityPolicy value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        throw new MARSHAL();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        throw new MARSHAL();
    }

    public TypeCode _type() {
        throw new BAD_OPERATION();
    }
}
