/*
 * A Streamable holder with one public Current reference. Its _read and _write methods throw
 * MARSHAL, and _type throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class CurrentHolder implements Streamable {
    /**
     * Null unless it is set through the constructor or assigned directly.
     */
    public Current value;

    public CurrentHolder() {
    }

    public CurrentHolder(Current value) {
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
