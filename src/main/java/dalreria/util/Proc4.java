/*
 * Action on four values with no result; Procedure implements it.
 */
package dalreria.util;

public interface Proc4 {
  public void proc(Object a, Object b, Object c, Object d);
}
