/*
 * Reflects over seven minor-code classes, one per CORBA system exception kind. For every public
 * static field whose type is the class itself, it calls value() and checks that from_int of that
 * number returns the identical instance.
 */
package dalreria.corba;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.Test;

/**
 * The minor code tables: each named code maps back, through from_int, to its own constant.
 */
class MinorCodesTest {

    @Test
    void eachNamedCodeMapsBackToItsOwnConstant() throws Exception {
	for (Class<?> c : new Class<?>[] {MinorBadOperation.class, MinorBadParam.class,
		MinorCommFailure.class, MinorDataConversion.class, MinorInitialize.class,
		MinorInternal.class, MinorNoPermission.class}) {
	    for (Field f : c.getFields()) {
		// Fields of other types, such as plain int codes, and instance fields are skipped.
		if (f.getType() != c || !Modifier.isStatic(f.getModifiers()))
		    continue;
		Object constant = f.get(null);
		int code = (Integer) c.getMethod("value").invoke(constant);
		// assertSame checks identity, not equality. The message names the failing class and
		// constant.
		assertSame(constant, c.getMethod("from_int", int.class).invoke(null, code),
			   c.getSimpleName() + "." + f.getName());
	    }
	}
    }
}
