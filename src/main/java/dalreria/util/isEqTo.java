package dalreria.util;

// Warning: only for elements of an equivalence class
// between x and y:  x e y iff x==y

public class isEqTo extends Predicate {

	Object obj;

	public isEqTo() {};

		public isEqTo(Object o) {
		obj = o;
	}

	public boolean pred (Object x) {
		// Identity comparison. With the no-argument constructor obj is null, so only null matches.
		if (x == obj) return true;
		else return false;
	}

	public boolean pred (Object x, Object y) {
		if (x == y) return true;
		else return false;
	}

}
