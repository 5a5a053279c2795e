package dalreria.seciop;

/**
 * An interface through which security attributes can be added.
 */
public interface SettableAttributes {

	/**
	 * Each call adds one attribute; this interface sets no rule for duplicates.
	 */
	void _A_add_attribute(org.omg.Security.SecAttribute at);

}
