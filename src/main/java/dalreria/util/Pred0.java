/*
 * Boolean test with no arguments; Not and Predicate implement it.
 */
package dalreria.util;

public interface Pred0 {
  public boolean pred();
}
