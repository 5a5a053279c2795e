/*
 * Action on one value, which nmap applies to each element.
 */
package dalreria.util;

public interface Proc1 {
  public void proc(Object a);
}
