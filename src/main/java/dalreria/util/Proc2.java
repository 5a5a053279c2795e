/*
 * Action on two values, which nmap2 calls pairwise along two lists.
 */
package dalreria.util;

public interface Proc2 {
  public void proc(Object a, Object b);
}
