/*
 * Action on three values, which nmap3 calls across three lists.
 */
package dalreria.util;

public interface Proc3 {
  public void proc(Object a, Object b, Object c);
}
