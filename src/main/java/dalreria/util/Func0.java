/*
 * Callback with no arguments that returns an Object result.
 */
package dalreria.util;

public interface Func0 {
    public Object func();
}
