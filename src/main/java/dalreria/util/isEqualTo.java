package dalreria.util;

// Warning: only for elements of an equivalence class
// between x and y:  x e y iff x.equals(y)

public class isEqualTo extends Predicate {

	Object obj;

	public isEqualTo() {};

	public isEqualTo(Object o) {
		obj = o;
	}

	public boolean pred (Object x) {
		// Throws NullPointerException for a null x. With the no-argument constructor obj is null,
		// so this gives false.
		if (x.equals(obj)) return true;
		else return false;
	}

	public boolean pred (Object x, Object y) {
		if (x.equals(y)) return true;
		else return false;
	}

}
