/*
 * Wraps ListS.append as a Func2, casting both arguments to List.
 */
package dalreria.util;

class Append implements Func2 {
    public Object func(Object a, Object b) {
	return ListS.append((List)a, (List)b);
    }
}
