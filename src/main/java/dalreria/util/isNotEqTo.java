package dalreria.util;

// Warning: only for elements of an equivalence class
// between x and y:  x e y iff x==y

public class isNotEqTo extends Predicate {

	Object obj;

	public isNotEqTo() {};

		public isNotEqTo(Object o) {
		obj = o;
	}

	public boolean pred (Object x) {
		// Negation of identity. With the no-argument constructor obj is null, so only null gives
		// false.
		if (x == obj) return false;
		else return true;
	}

	public boolean pred (Object x, Object y) {
		if (x == y) return false;
		else return true;
	}

}
