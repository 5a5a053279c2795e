/*
 * Returns false for every arity from zero to four. A subclass can override just the arity it needs
 * and keep false for the rest.
 */
package dalreria.util;

public class Predicate implements Pred0, Pred1, Pred2, Pred3, Pred4 {
  public boolean pred(Object a, Object b, Object c, Object d) {
    return false;
  }
  public boolean pred(Object a, Object b, Object c) {
    return false;
  }
  public boolean pred(Object a, Object b) {
    return false;
  }
  public boolean pred(Object a) {
    return false;
  }
  public boolean pred() {
    return false;
  }
}
