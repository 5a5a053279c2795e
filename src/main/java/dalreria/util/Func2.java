/*
 * Callback taking two Object arguments and returning an Object, as used by folds.
 */
package dalreria.util;

public interface Func2 {
    public Object func(Object a, Object b);
}
