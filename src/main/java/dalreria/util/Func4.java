/*
 * Callback taking four Object arguments and returning an Object result.
 */
package dalreria.util;

public interface Func4 {
    public Object func(Object a, Object b, Object c, Object d);
}
