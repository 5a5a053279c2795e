/*
 * Boolean test on one value, as used by filter and lookup.
 */
package dalreria.util;

public interface Pred1 {
  public boolean pred(Object a);
}
