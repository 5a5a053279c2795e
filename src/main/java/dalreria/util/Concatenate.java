/*
 * Wraps ListS.concatenate as a Func2, casting both arguments to List.
 */
package dalreria.util;

class Concatenate implements Func2 {
    public Object func(Object a, Object b) {
	return ListS.concatenate((List)a, (List)b);
    }
}
