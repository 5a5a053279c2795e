/*
 * Does nothing for every arity; a subclass overrides only the overload it needs.
 */
package dalreria.util;

public class Procedure implements Proc0, Proc1, Proc2, Proc3, Proc4 {
  
  public void proc(Object a, Object b, Object c, Object d) {
  }
  public void proc(Object a, Object b, Object c) {
  }
  public void proc(Object a, Object b) {
  }
  public void proc(Object a) {
  }
  public void proc() {
  }
}
