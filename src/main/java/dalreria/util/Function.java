/*
 * Implements all five Func arities, each returning null, so a subclass overrides only the arity it
 * needs.
 */
package dalreria.util;

public class Function implements Func0, Func1, Func2, Func3, Func4 {
    public Object func() { return null; }
    public Object func(Object a) { return null; }
    public Object func(Object a, Object b) { return null; } 
    public Object func(Object a, Object b, Object c) { return null; }
    public Object func(Object a, Object b, Object c, Object d) { return null; }
}
