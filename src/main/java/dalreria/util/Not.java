/*
 * Negates one wrapped predicate. Each constructor stores its argument in the field for that arity,
 * and the matching pred overload returns the opposite of the wrapped result. Only that overload
 * works; the others read a null field and throw NullPointerException.
 */
package dalreria.util;

public class Not implements Pred0, Pred1, Pred2, Pred3, Pred4 {

  private Pred0 pred_0;
  private Pred1 pred_1;
  private Pred2 pred_2;
  private Pred3 pred_3;
  private Pred4 pred_4;

  public Not(Pred0 _fn) {
    pred_0 = _fn;
  }

  public Not(Pred1 _fn) {
    pred_1 = _fn;
  }

  public Not(Pred2 _fn) {
    pred_2 = _fn;
  }

  public Not(Pred3 _fn) {
    pred_3 = _fn;
  }

  public Not(Pred4 _fn) {
    pred_4 = _fn;
  }

  public boolean pred(Object a, Object b, Object c, Object d) {
    if (pred_4.pred(a, b, c, d)) return false;
    else
      return true;
  }

  public boolean pred(Object a, Object b, Object c) {
    if (pred_3.pred(a, b, c)) return false;
    else
      return true;
  }
  
  public boolean pred(Object a, Object b) {
    if (pred_2.pred(a, b)) return false;
    else
      return true;
  }

  public boolean pred(Object a) {
    if (pred_1.pred(a)) return false;
    else
      return true;
  }
  
  public boolean pred() {
    if (pred_0.pred()) return false;
    else
      return true;
  }
}
