/*
 * Boolean test on four values; Not and Predicate implement it.
 */
package dalreria.util;

public interface Pred4 {
  public boolean pred(Object a, Object b, Object c, Object d);
}
