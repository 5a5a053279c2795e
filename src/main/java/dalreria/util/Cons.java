/*
 * Wraps ListS.cons as a Func2, taking an element and a List.
 */
package dalreria.util;

class Cons implements Func2 {
    public Object func(Object x, Object xs) {
	return ListS.cons(x, (List)xs);
    }
}
