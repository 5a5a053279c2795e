/*
 * Predicate matching Reference objects by name, against a given name or another Reference.
 */
package dalreria.util;

public class isRefEqualTo extends Predicate {

	Reference ref;
	String name;

	public isRefEqualTo(String name) {
		this.name = name;
	}

	public isRefEqualTo(Reference ref) {
		this.ref = ref;
	}

	/* internal check */
	public boolean pred (Reference x) {
		// The name wins when set; otherwise ref's name is read at each call.
		if (name != null || ref == null)
			return x.getName().equals(name);
		else
			return x.getName().equals(ref.getName());
	}

	/* internal check */
	public boolean pred (Reference x, Reference y) {
		return x.getName().equals(y.getName());
	}

}
