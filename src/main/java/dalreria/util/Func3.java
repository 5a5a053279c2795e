/*
 * Callback taking three Object arguments and returning an Object result.
 */
package dalreria.util;

public interface Func3 {
    public Object func(Object a, Object b, Object c);
}
