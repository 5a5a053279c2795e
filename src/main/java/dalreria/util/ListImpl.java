/*
 * Cons-cell implementation of List: each instance holds a head value and a tail reference, and
 * most methods pass this to static helpers in ListS and return their result. A cell whose head and
 * tail are both null counts as the empty list. Constructors are protected, so only the package or
 * subclasses build cells. reverse and map change this cell and the cells after it instead of
 * returning a new list.
 */
package dalreria.util;

import java.util.Enumeration;
import java.util.Vector;

public class ListImpl extends TextImpl implements List {
    /**
     * Public and mutable; setHead, map and reverse all write it.
     */
    public Object head;

    public List tail;

    protected ListImpl(Object head, List tail) {
	this.head = head;
	this.tail = tail;
    }
    
    protected ListImpl() {
	this(null, null);
    }

    /**
     * Shallow: copies only this cell, so the clone shares its tail and every later cell with the
     * original.
     */
    public Object clone()
    { return new ListImpl(head, tail); }

    public boolean isNil() {
	// A null head with a null tail is the empty list; a cell with a null head but a tail is an
	// element holding null.
	return ((head == null && tail == null)?true:false);
    }

    public Object head()
    { return head; }
    
    public void setHead(Object head)
    { this.head = head; }

    public List tail()
    { return tail; }

    public void setTail(List tail) {
	this.tail = tail;
    }

 
    public int length()
    { return ListS.length(this); }

    public Object ith(int i)
    { return ListS.ith(i, this); }

    public Object last()
    { return ListS.last(this); }

    public Object lookup(Pred1 pred)
    { return ListS.lookup(pred, this); }

    public int index(Pred1 pred)
    { return ListS.index(pred, this); }

    public int indexEq(Object obj)
    { return ListS.indexEq(obj, this); }

    public boolean any(Pred1 pred)
    { return ListS.any(pred, this); }
    
    public boolean all(Pred1 pred)
    { return ListS.all(pred, this); }

    public boolean elem(Object obj)
    { return ListS.elem(obj, this); }

    public boolean notElem(Object obj)
    { return ListS.notElem(obj, this); }

    public boolean elemeq(Object obj, Pred2 pred2)
    { return ListS.elemeq(obj, pred2, this); }

    public boolean notElemeq(Object obj, Pred2 pred2)
    { return ListS.notElemeq(obj, pred2, this); }

    public boolean subset(List b)
    { return ListS.subset(this, b); }

    public boolean sameset(List b)
    { return ListS.sameset(this, b); }

    public List intersection(List b)
    { return ListS.intersection(this, b); }

    public List union(List b)
    { return ListS.union(this, b); }

    public List copyl()
    { return ListS.copyl(this); }

    public Object foldl(Func2 f, Object a)
    { return ListS.foldl(f, a, this); }

    public Object foldl(Func2 f)
    { return ListS.foldl(f, this); }

    public List scanl(Func2 f, Object a)
    { return ListS.scanl(f, a, this); }

    public List scanl(Func2 f)
    { return ListS.scanl(f, this); }
    
    public Object foldr(Func2 f, Object a)
    { return ListS.foldr(f, a, this); }

    public Object foldr(Func2 f)
    { return ListS.foldr(f, this); }

    public List scanr(Func2 f, Object a)
    { return ListS.scanr(f, a, this); }

    public List scanr(Func2 f)
    { return ListS.scanr(f, this); }

    public List take(int n)
    { return ListS.take(n, this); }

    public List drop(int n)
    { return ListS.drop(n, this); }

    /**
     * Compares element by element, using a fresh isEqualTo predicate for each pair.
     */
    public boolean equals(List b)
    { return ListS.eqList(this, b, new isEqualTo()); }

    public List concatenate(List b)
    { return ListS.concatenate(this, b); }

    public List reverse() {
	List ret;
	// Writes the reversed result's first cell into this one, so existing references to this object
	// see the new order; for example [1, 2, 3] becomes head 3 with tail [2, 1].
	ret = ListS.reverse(ListS.copyl(this));
	this.head = ret.head();
	this.tail = ret.tail();
	return this;
    }

    public List filter(Pred1 f)
    { return ListS.filter(f, this); }

    public List filter(Pred2 g, Object a)
    { return ListS.filter(g, a, this); }

    public List nub()
    { return ListS.nub(this); }

    public List nub(Pred2 eq)
    { return ListS.nub(eq, this); }
    
    public void map(Func1 f) {
	// The empty cell ends the recursion; a null tail ends it too.
	if (isNil()) return;
	// Replaces each head with f's result in place, so the list is changed rather than copied, and
	// the recursion depth grows with the length.
	head = f.func(head);
	if (tail != null) tail.map(f);
    }

    public void nmap(Proc1 f)
    { ListS.nmap(f, this); }

    public List sort(Pred2 lt) {
	return ListS.sort(lt, this);
    }

    public Object[] toArray()
    { return ListS.listToArray(this); }

    public Vector toVector()
    { return ListS.listToVector(this); }

    public void fillArray(Object[] o)
    { ListS.fillArray(this, o); }
    
    public Enumeration toEnumeration() {
        return ListS.listToEnumeration(this);
    }

    public String toString() {
	String ret = "[";
	List t = this;
	while (!t.isNil()) {
	    // Null elements print as "null".
	    if (t.head() != null) ret += t.head().toString();
	    else ret += "null"; 
	    // A comma follows an element only when the next tail is not empty, so a two-element list
	    // of a and b prints as [a, b].
	    if (!ListS.isNil(t.tail())) ret += ", ";
	    t = t.tail();
	}
	return ret + "]";
    } 
}
