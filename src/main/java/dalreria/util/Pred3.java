/*
 * Boolean test on three values; Not and Predicate implement it.
 */
package dalreria.util;

public interface Pred3 {
  public boolean pred(Object a, Object b, Object c);
}
