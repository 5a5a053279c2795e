/*
 * Interface for a singly linked list of Objects built from head and tail cells, with operations in
 * a functional style: folds, scans, filters, set tests, sorting and conversion to arrays, vectors
 * and enumerations. Callbacks come in through the Func, Pred and Proc interfaces. map returns
 * nothing; in ListImpl it rewrites each head in place.
 */
package dalreria.util;

import java.util.Enumeration;
import java.util.Vector;

public interface List extends Text, Cloneable {
    /**
     * Declared again so that clone is public and can be called through the interface.
     */
    Object clone();

    boolean isNil();

    Object head();
    
    void setHead(Object head);

    List tail();

    void setTail(List tail);

    public int length();

    public Object ith(int i);

    public Object last();

    public Object lookup(Pred1 pred);

    public int index(Pred1 pred);
    
    public int indexEq(Object obj);
    
    public boolean any(Pred1 pred);

    public boolean all(Pred1 pred);

    public boolean elem(Object obj);

    public boolean notElem(Object obj);

    public boolean elemeq(Object obj, Pred2 pred);

    public boolean notElemeq(Object obj, Pred2 pred);

    public boolean subset(List b);

    public boolean sameset(List b);

    public List intersection(List b);

    public List union(List b);

    public List copyl();

    public Object foldl(Func2 f, Object a);

    public Object foldl(Func2 f);

    public List scanl(Func2 f, Object a);

    public List scanl(Func2 f);
    
    public Object foldr(Func2 f, Object a);

    public Object foldr(Func2 f);

    public List scanr(Func2 f, Object a);

    public List scanr(Func2 f);

    public List take(int n);

    public List drop(int n);

    /**
     * An overload taking List, not an override of Object.equals, so it is chosen only when the
     * argument's static type is List.
     */
    public boolean equals(List b);

    public List concatenate(List b);

    public List reverse();

    public List filter(Pred1 f);

    public List filter(Pred2 g, Object a);

    public List nub();

    public List nub(Pred2 eq);
    
    public void map(Func1 f);

    public void nmap(Proc1 f);

    public List sort(Pred2 lt);

    public Object[] toArray();
    
    public Vector toVector();

    public void fillArray(Object[] o);
    
    public Enumeration toEnumeration();

    public String toString();
}
