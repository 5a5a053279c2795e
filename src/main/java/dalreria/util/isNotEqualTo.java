package dalreria.util;

// Warning: only for elements of an equivalence class
// between x and y:  x e y iff x.equals(y)

public class isNotEqualTo extends Predicate {

	Object obj;

	public isNotEqualTo() {};

	public isNotEqualTo(Object o) {
		obj = o;
	}

	public boolean pred (Object x) {
		// Throws NullPointerException for a null x. With the no-argument constructor obj is null,
		// so this gives true.
		if (x.equals(obj)) return false;
		else return true;
	}

	public boolean pred (Object x, Object y) {
		if (x.equals(y)) return false;
		else return true;
	}

}
