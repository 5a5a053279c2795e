/*
 * Unchecked Error whose message always begins with "Security Error".
 */
package dalreria.corba;

public class SecurityError extends Error {
  public SecurityError() {
    super("Security Error");
  }

  public SecurityError(String s) {
    super("Security Error: " + s);
  }
}
