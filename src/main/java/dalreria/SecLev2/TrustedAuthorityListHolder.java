/*
 * A Streamable holder for a TrustedAuthority array. Its stream methods throw MARSHAL, and _type
 * throws BAD_OPERATION.
 */
package dalreria.SecLev2;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class TrustedAuthorityListHolder implements Streamable {
    /**
     * The constructor stores the given array itself; the default constructor leaves the field
     * null.
     */
    public TrustedAuthority[] value;

    public TrustedAuthorityListHolder() {
    }

    public TrustedAuthorityListHolder(TrustedAuthority[] value) {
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
