/*
 * Callback taking one Object argument and returning an Object result.
 */
package dalreria.util;

public interface Func1 {
    public Object func(Object a);
}
