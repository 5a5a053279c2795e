/*
 * Enumerates a List by following its tail links from the head, holding the current cell;
 * nextElement returns null once the empty cell is reached.
 */
package dalreria.util;

import java.util.Enumeration;

public class ListEnumeration implements Enumeration {

    private List list;

    public ListEnumeration(List list)
    { this.list = list; }

    public boolean hasMoreElements() {
        if (list.isNil()) return false;
        else return true;
    }

    public Object nextElement() {
        Object item;

        if (list == null || list.isNil()) return null;
	item = list.head();
        list = list.tail();
        return item;
    }
}
