/*
 * Action with no arguments and no result, run for its effects.
 */
package dalreria.util;

public interface Proc0 {
  public void proc();
}
