/*
 * Predicate that is true when its argument is an element of the stored list.
 */
package dalreria.util;

class ElementOf implements Pred1 {
    List list;
    ElementOf(List list) {
	this.list = list;
    }
    public boolean pred(Object a) {
	return ListS.elem(a, list);
    }
}
