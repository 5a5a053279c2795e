/*
 * Makes Queue usable across threads: blocking_pop waits until a push wakes it.
 */
package dalreria.util;

public class BlockingQueue extends Queue {
    synchronized public void push(Object x)
    {
	super.push(x);
	notify();
    }

    synchronized public Object blocking_pop() throws InterruptedException {
	while (length() == 0) {
	    wait();
	}
	return pop();
    }
}
