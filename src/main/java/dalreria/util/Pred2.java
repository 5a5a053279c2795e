/*
 * Boolean test on two values, used by subset, subtract and nub.
 */
package dalreria.util;

public interface Pred2 {
  public boolean pred(Object a, Object b);
}
