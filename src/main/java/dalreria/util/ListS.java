/*
 * Static list toolkit over the List cell interface. Each new cell comes from cloning the prototype
 * in factory, so cons and the list(...) builders produce whatever List type setFactory last
 * installed. The walkers (length, ith, lookup, any, all, elem) only read. Copy, append, filter,
 * map, take, nub and the conversions build fresh cells but share the elements. Concatenate,
 * reverse, delete and the insert methods relink the cells they are given. Traversals stop on
 * isNil, and empty lists are cells made by list().
 */
package dalreria.util;

import java.util.Enumeration;
import java.util.Vector;

public class ListS { 
  
  /**
   * Prototype cell; cons clones it for each new cell, so it must be set before any builder runs.
   */
  protected static List factory;
  private static final Pred2 IS_EQUAL_TO = new isEqualTo();
  private static Func2 list2_function = new List2Function();
  private static Func2 tp = new Transpose();
  private static Func2 concat = new Concatenate();

  static {
    // Installs the default prototype at class load, before any builder can be called.
    ListS.setFactory(new ListImpl());
  }

  public static void setFactory(List f) {
    factory = f;
  }

  public static boolean isNil(List l) {
    return l.isNil();
  }
  
  public static Object getHead(List l) {
    return l.head();
  }
  
  public static List getTail(List l) {
    return l.tail();
  }
  
  public static void setHead(List l, Object v) {
    if (l != null) l.setHead(v);
    else throw new Error("ListS.setHead: null list");
  }

  public static void setTail(List l, List t) {
    if (l != null) l.setTail(t);
    else throw new Error("ListS.setTail: null list"); 
  }

  /**
   * Clones factory and fills head and tail; l is linked, not copied, so the new cell shares l's
   * cells.
   */
  public static List cons(Object a, List l) {
    List list = (List) factory.clone(); 
    list.setHead(a);
    list.setTail(l);
    return list;
  }
  
  /**
   * The empty list: a fresh cell with null head and tail, used as the terminator by the builders
   * here.
   */
  public static List list() {
    return cons(null, null);
  }

  /**
   * Each list overload conses its first argument onto the next smaller overload, so list(a, b) is
   * cons(a, cons(b, list())) and ends in a fresh empty cell.
   */
  public static List list(Object a) {
    return cons(a, list());
  }

  public static List list(Object a, Object b) {
    return cons(a, list(b));
  }

  public static List list(Object a, Object b, Object c) {
    return cons(a, list(b, c));
  }
  
  public static List list(Object a, Object b, 
                           Object c, Object d) {
    return cons(a, list(b, c, d));
  }

  public static List list(Object a, Object b, 
                           Object c, Object d, 
                           Object e) {
    return cons(a, list(b, c, d, e));
  }
  
  public static List list(Object a, Object b, 
                           Object c, Object d, 
                           Object e, Object f) {
    return cons(a, list(b, c, d, e, f));
  }
  
  public static List list(Object a, Object b, 
                           Object c, Object d, 
                           Object e, Object f,
                           Object g) {
    return cons(a, list(b, c, d, e, f, g));
  }
  
  public static List list(Object a, Object b, 
                           Object c, Object d, 
                           Object e, Object f,
                           Object g, Object h) {
    return cons(a, list(b, c, d, e, f, g, h));
  }
  
  public static List list(Object a, Object b, 
                           Object c, Object d, 
                           Object e, Object f,
                           Object g, Object h,
                           Object i) {
    return 
      cons(a, list(b, c, d, e, f, g, h, i));
  }
  
  public static List list(Object a, Object b, 
                           Object c, Object d, 
                           Object e, Object f,
                           Object g, Object h,
                           Object i, Object j) {
    return 
      cons(a, list(b, c, d, e, f, g, h, i, j));
  }
  
  /**
   * Counts cells up to the empty terminator; an empty list gives 0.
   */
  public static int length(List s) {
    int i = 0;
    while(!isNil(s)) {
      s = s.tail();
      i = i + 1;
    }
    return i;
  }
  
  /**
   * Zero-based: ith(1, [a, b, c]) walks one tail and returns b. A negative n, an n at or past the
   * length, and a null element all yield null, so null alone doesn't tell these apart.
   */
  public static Object ith(int n, List s) {
    if (n < 0) return null;
    while (n > 0 && !isNil(s)) {
      s = s.tail();
      n = n - 1;
    }
    if (isNil(s)) return null;
    else return s.head();
  }
  
  /**
   * Stops on the cell whose tail is empty; an empty list gives null.
   */
  public static Object last(List s) {
    if (!isNil(s))
        while (!isNil(s.tail())) {
          s = s.tail(); 
        }
    if (!isNil(s)) return s.head();
    else return null;
  }
  
  public static Object lookup(Pred1 pred, List s) {
    while (!isNil(s)) {
      if (pred.pred(s.head())) return s.head();
      else s = s.tail();
    }
    return null;
  }
  
  /**
   * Returns the zero-based position of the first match, or -1 when nothing matches.
   */
  public static int index(Pred1 pred, List s) {
    int i = 0;
    while (!isNil(s)) {
      if (pred.pred(s.head())) return i;
      else {
	s = s.tail();
	i = i + 1;
      }
    }
    return -1;
  }
  
  /**
   * Calls obj.equals on each element, so obj must not be null; -1 when absent.
   */
  public static int indexEq(Object obj, List s) {
    int i = 0;
    while (!isNil(s)) {
      if (obj.equals(s.head())) return i;
      else {
	s = s.tail();
      	i = i + 1;
      }
    }
    return -1;
  }
  
  /**
   * The element comes first in the call: pred(element, arg).
   */
  private static boolean any(Pred2 pred, 
			            Object arg, List s) {
    while (!isNil(s)) {
      if (pred.pred(s.head(), arg)) return true;
      else s = s.tail();
    }
    return false;
  }

  public static boolean any(Pred1 pred, List s) {
    while (!isNil(s)) {
      if (pred.pred(s.head())) return true;
      else s = s.tail();
    }
    return false;
  }

  public static boolean all(Pred1 pred, List s) {
    while (!isNil(s)) {
      if (!pred.pred(s.head())) return false;
      else s = s.tail();
    }
    return true;
  }
  
  public static boolean elem(Object obj, List s) {
    while (!isNil(s)) {
      // Uses the element's equals with obj as the argument, the reverse of indexEq.
      if (s.head().equals(obj)) return true;
      else s = s.tail();
    }
    return false;
  }
  
  public static boolean notElem(Object obj, List s) {
    while (!isNil(s)) {
      if (s.head().equals(obj)) return false;
      else s = s.tail();
    }
    return true;
  }
  
  public static boolean elemeq(Object arg, 
                                Pred2 pred, List s) {
    return any(pred, arg, s);
  }
  
  public static boolean notElemeq(Object arg, 
                                   Pred2 pred, List s) {
    if (any(pred, arg, s)) return false;
    else return true;
  }

  public static boolean subset(List a, List b) {
    return subset(IS_EQUAL_TO, a, b);
  }

  /**
   * True when each element x of a has some y in b with pred(y, x), and an empty a is a subset of
   * anything. Order and duplicates are ignored, so subset([1, 1], [1]) is true.
   */
  public static boolean subset(Pred2 pred, 
                                List a, List b) {
    while (!isNil(a)) {
      if (notElemeq(a.head(), pred, b)) return false;
      else a = a.tail();
    }
    return true;
  }

  /**
   * Mutual subset, so [1, 2, 2] and [2, 1] count as the same set.
   */
  public static boolean sameset(List a, List b) {
    if (subset(a, b) && subset(b, a)) return true;
    else return false;
  }
  
  public static boolean sameset(Pred2 pred, 
                                 List a, List b) {
    if (subset(pred, a, b) && 
        subset(pred, b, a)) return true;
    else return false;
  }

  public static List intersection(List a, List b) {
    return filter(new ElementOf(b), a);
  }
  
  /**
   * Returns true at the first element of a that matches anything in b.
   */
  public static boolean non_empty_intersection(Pred2 pred, 
                                                List a, 
                                                List b) {
    while (!isNil(a)) {
       if (elemeq(a.head(), pred, b)) return true;
       else a = a.tail();
    }
    return false;
  }

  /**
   * copy(a) is needed because concatenate relinks its first argument; without it, a's last cell
   * would be pointed at b. nub then builds the result from fresh cells.
   */
  public static List union(Pred2 pred, List a, List b) {
    return nub(pred, concatenate(copy(a), b));
  }

  public static List union(List a, List b) {
    return nub(concatenate(copy(a), b));
  }
 
  public static List subtract(List b, List n) {
    return subtract(new isEqualTo(), b, n);
  }  
  
  /**
   * For each element e of n in turn, keeps only those x in s where pred(e, x) is false. With
   * equality, b = [1, 2, 3, 2] and n = [2] give [1, 3]. When n is empty, b itself is returned, not
   * a copy.
   */
  public static List subtract(Pred2 pred, List b, List n) {
     List s = b;
     Not np = new Not(pred);
     while (!isNil(n) && !isNil(s)) {
        s = filter(new Curry(np, n.head()), s);
        n = n.tail();
     }
     return s;
  }

  /**
   * Fixes the first argument of a two-argument predicate, so Curry(p, e).pred(x) is p.pred(e, x).
   */
  static class Curry implements Pred1 {
    Pred2 pred;
    Object element;
    public Curry(Pred2 p, Object e) {
      pred = p;
      element = e;
    }
    public boolean pred(Object arg) {
      return pred.pred(element, arg);
    }
  } 

  /**
   * Copies a's cells and links the last copy to b, so a is unchanged and b is shared; an empty a
   * returns b itself.
   */
  public static List append(List a, List b) {
    List r, p, pp;
    if (isNil(a)) return b;
    else {
      p = list(a.head());
      pp = p;
      r = p;
      a = a.tail();
      while (!isNil(a)) {
        p = list(a.head());
        // pp trails as the last copied cell, and setTail replaces the empty cell that list() gave
        // it.
        pp.setTail(p);
        pp = p;
        a = a.tail();
      }
      pp.setTail(b);
      return r;
    }
  }

  /**
   * Shallow copy: new cells, same elements. x is the first copied cell and pp the last; an empty
   * input still returns a fresh empty list.
   */
  public static List copy(List b) {
    List x = null, p, pp = null;
    while (!isNil(b)) {
      p = list(b.head());
      if (x == null) x = p;
      else pp.setTail(p);
      pp = p;
      b = b.tail();
    }
    if (x == null) return list();
    else return x;
  }
  
  public static List copyl(List b) {
    return copy(b);
  }

  public static Object foldl(Func2 f, 
                       Object a, List b) {
    while (!isNil(b)) {
      a = f.func(a, b.head());
      b = b.tail();
    }
    return a;
  }

  /**
   * Has no seed and starts from the first element, so folding addition over [1, 2, 3] computes (1
   * + 2) + 3.
   */
  public static Object foldl(Func2 f, List l) {
    Object a = l.head();
    l = l.tail();
    return foldl(f, a, l);
  }

  /**
   * Keeps every accumulator: addition with seed 0 over [1, 2] gives [0, 1, 3]. Recursion depth
   * grows with the list length.
   */
  public static List scanl(Func2 f, 
                       Object a, List b) {
    return cons(a, !isNil(b) ? 
                   scanl(f, f.func(a, b.head()), 
                         b.tail()) : list());
  }
  
  public static List scanl(Func2 f, List b) {
    Object a = b.head();
    b = b.tail();
    return scanl(f, a, b);
  }

  /**
   * Right fold by recursion: f(b1, f(b2, a)) for [b1, b2].
   */
  public static Object foldr(Func2 f, 
                              Object a, List b) {
    if (!isNil(b)) return f.func(b.head(), 
                       foldr(f, a, b.tail()));
    else return a;
  }

  /**
   * Seedless: the last element is the start value, an empty list gives null, and a single element
   * is returned as is.
   */
  public static Object foldr(Func2 f, List b) {
    if (isNil(b)) return null;
    else {
      if (!isNil(b.tail())) 
         return f.func(b.head(), foldr(f, b.tail()));
      else
         return b.head(); 
    } 
  }

  /**
   * Builds from the right so each head combines with the already-scanned rest; addition with seed
   * 0 over [1, 2] gives [3, 2, 0].
   */
  public static List scanr(Func2 f, 
                              Object a, List b) {
    if (!isNil(b)) {
      List s = scanr(f, a, b.tail());
      return cons(f.func(b.head(), s.head()), s);
    } else return list(a);
  }

  public static List scanr(Func2 f, List b) {
    if (isNil(b)) return list();
    else {
      if (!isNil(b.tail())) {
        List s = scanr(f, b.tail());
        return cons(f.func(b.head(), s.head()), s);
      } else
        return list(b.head());
    }
  }

  /**
   * Copies up to n leading elements into fresh cells; an n larger than the length copies them all.
   */
  public static List take(int n, List l) {
    if (n <= 0) return list();
    else if (isNil(l)) return list();
         else return cons(l.head(), 
                           take(n - 1, l.tail()));
  }
  
  /**
   * Shares the remaining cells rather than copying them. An n at or below zero returns l itself,
   * and dropping past the end gives a fresh empty list.
   */
  public static List drop(int n, List l) {
    if (n <= 0) return l;
    else if (isNil(l)) return list();
      else return drop(n - 1, l.tail());
  }

  public static List repeat(int i, Object x) {
    List l = list();
    while (i-- > 0) l = cons(x, l);
    return l;
  }

  /**
   * Relinks l in place, putting the new cell right after the first element that matches p. The
   * loop advances once more after the match, leaving k on the matching cell and l on its
   * successor. With no match and emptyok, the value is appended at the end; k is then the last
   * cell, or null for an empty list, which makes the new cell the whole result. Without emptyok,
   * the list comes back unchanged.
   */
  public static List insertAfter(Object n, Pred1 p, 
                                  List l, boolean emptyok) {
    List u = l, k = null;
    boolean next = false;

    while (!isNil(l) && !next) {
       if (p.pred(l.head())) {
         next = true;
       }
       k = l; l = l.tail();
    }
    if (next || emptyok) {
      List m = list(n);
      if (k != null) k.setTail(m);
      else u = m;
      m.setTail(l);
    }
    return u;
  }

  public static List insertAfter(Object n, Pred1 p, List l) {
    return insertAfter(n, p, l, false);
  }

  /**
   * Like insertAfter, but break stops with l on the match and k on its predecessor, so a match at
   * the first cell makes the new cell the head. With no match and emptyok, the value is prepended
   * rather than appended.
   */
  public static List insertBefore(Object n, Pred1 p, 
                                   List l, boolean emptyok) {
    List u = l, k = null;
    boolean next = false;

    while (!isNil(l) && !next) {
       if (p.pred(l.head())) {
         next = true;
         break;
       }
       k = l; l = l.tail();
    }
    if (next) {
      List m = list(n);
      if (k != null) k.setTail(m);
      else u = m;
      m.setTail(l);
    }
    else if (emptyok)
      u = cons(n, u);
    return u;
  }

  public static List insertBefore(Object n, Pred1 p, List l) {
    return insertBefore(n, p, l, false);
  }

  /**
   * True only when both lists have the same length and pred holds at every position.
   */
  public static boolean eqList(List a, List b, Pred2 pred) {
    if (isNil(a) && isNil(b)) return true;
    else if (isNil(a)) return false;
         else if (isNil(b)) return false;
              else if (pred.pred(a.head(), b.head())) 
                      return eqList(a.tail(), b.tail(), pred);
                   else return false;
  }
  
  /**
   * Destructive: walks to a's last cell, points its tail at b and returns a, so a itself is
   * changed and b is shared.
   */
  public static List concatenate(List a, List b) {
    List l, p;
    if (isNil(a)) return b;
    else {
      l = a;
      p = a;
      p = p.tail();
      while (!isNil(p)) {
         l = p;
         p = p.tail();
      }
      l.setTail(b);
      return a;
    }
  }

  /**
   * In-place reversal: each cell is relinked onto r, which starts as a fresh empty list. The
   * input's own terminator is dropped, and the caller's old head now sees a one-element list.
   */
  public static List reverse(List l) {
    List r = list(), p;
    while (!isNil(l)) {
      p = l.tail();
      l.setTail(r);
      r = l;
      l = p;
    }
    return r;
  }
 
  /**
   * Drops matching cells by relinking each kept cell to the filtered rest. Returns the first kept
   * cell, or the empty terminator when none remain. Recursion depth equals the length.
   */
  public static List delete(Pred1 pred, List b) {
    if (isNil(b)) return b;
    else if (pred.pred(b.head())) 
         return delete(pred, b.tail());
      else {
        b.setTail(delete(pred, b.tail()));
        return b;
      }
  }
  
  public static List delete(Object obj, List b) {
    return delete(new isEqTo(obj), b);
  }
  
  /**
   * Builds fresh cells, in order, for the elements that pass pred; x is the head of the result and
   * pp its last cell.
   */
  public static List filter(Pred1 pred, List s) {
    List x = null, p, pp = null;
    while (!isNil(s)) {
      if (pred.pred(s.head())) {
        p = list(s.head());
        if (x == null) x = p;
        else pp.setTail(p);
        pp = p;
      }
      s = s.tail();
    }
    if (x == null) return list();
    else return x;
  }

  /**
   * Keeps x where pred(b, x) holds, with b always as the first argument.
   */
  public static List filter(Pred2 pred, Object b, List s) {
    List x = null, p, pp = null;
    while (!isNil(s)) {
      if (pred.pred(b, s.head())) {
        p = list(s.head());
        if (x == null) x = p;
        else pp.setTail(p);
        pp = p;
      }
      s = s.tail();
    }
    if (x == null) return list();
    else return x;
  }
  
  /**
   * Keeps the first occurrence of each element, in order. Each head is pushed onto l and its later
   * copies are filtered out, then l is reversed. For example, [1, 2, 1, 3] gives [1, 2, 3].
   */
  public static List nub(List r) {
    List l = list();
    while (!isNil(r)) {
       l = cons(r.head(), l);
       r = filter(new isNotEqualTo(r.head()), r.tail());
    }
    return l.reverse();
  }
  
  /**
   * Later elements survive only where pred(head, element) is true, so here pred acts as a keep
   * test.
   */
  public static List nub(Pred2 pred, List r) {
    List l = list();
    while (!isNil(r)) {
       l = cons(r.head(), l);
       r = filter(pred, r.head(), r.tail());
    }
    return l.reverse();
  }
    
  public static List map(Func1 f, List r) {
    List l = null, p, pp = null;
    while (!isNil(r)) {
       p = list(f.func(r.head()));
       if (l == null) l = p;
       else pp.setTail(p);
       pp = p;
       r = r.tail();
    }
    if (l == null) return list();
    else return l;
  }

  /**
   * Stops at the end of the shorter list, ignoring the extra elements of the longer one.
   */
  public static List map2(Func2 f, List a, List b) {
    List l = null, p, pp = null;
    while (!isNil(a) && !isNil(b)) {
       p = list(f.func(a.head(), b.head()));
       if (l == null) l = p;
       else pp.setTail(p);
       pp = p;
       a = a.tail();
       b = b.tail();
    }
    if (l == null) return list();
    else return l;
  }

  public static List map3(Func3 f, List a, List b, List c) {
    List l = null, p, pp = null;
    while (!isNil(a) && !isNil(b) && !isNil(c)) {
       p = list(f.func(a.head(), b.head(), c.head()));
       if (l == null) l = p;
       else pp.setTail(p);
       pp = p;
       a = a.tail();
       b = b.tail();
       c = c.tail();
    }
    if (l == null) return list();
    else return l;
  }

  /**
   * Runs f on each element for its effects and returns nothing.
   */
  public static void nmap(Proc1 f, List r) {
    while (!isNil(r)) {
       f.proc(r.head());
       r = r.tail();
    }
  }

  public static void nmap2(Proc2 f, List a, List b) {
    while (!isNil(a) && !isNil(b)) {
       f.proc(a.head(), b.head());
       a = a.tail();
       b = b.tail();
    }
  }

  public static void nmap3(Proc3 f, List a, List b, List c) {
    while (!isNil(a) && !isNil(b) && !isNil(c)) {
       f.proc(a.head(), b.head(), c.head());
       a = a.tail();
       b = b.tail();
       c = c.tail();
    }
  }

  public static List zipWith(Func2 f, List a, List b) {
    return map2(f, a, b);
  }

  public static List zipWith3(Func3 f, List a, List b, List c) {
    return map3(f, a, b, c);
  }

  /**
   * Pairs the elements position by position into two-element lists, then passes that list of pairs
   * to concat.
   */
  public static List zip(List a, List b) {
    return concat(zipWith(list2_function, a, b));
  }

  static class List2Function implements Func2 {
    public Object func(Object a, Object b) {
      return list(a, b);
    }
  }
  
  private static List repeat(Object x, int length) {
    List l = list();
    while (length-- > 0) l = cons(x, l);
    return l;
  }
  
  /**
   * Seeds foldr with one entry per element of the first row, each the same shared empty-list
   * object, and folds tp over the rows from the right.
   */
  public static List transpose(List l) {
    return (List) foldr(tp, repeat(list(), length((List) l.head())), l);
  }

  /**
   * Folds the concat function over the rows from the left, starting from a fresh empty list.
   */
  public static List concat(List l) {
    return (List) foldl(concat, list(), l);
  }

  /**
   * Takes the size from l.length(), then copies the heads in order.
   */
  public static Object[] listToArray(List l) {
     int n = l.length();
     Object[] arr = new Object[n];
     for (int i = 0; i < n; i++) {
       Object X = l.head();
       l = l.tail();
       arr[i] = X;
     }
     return arr;
  }

  /**
   * arr needs at least as many slots as l has elements, or an ArrayIndexOutOfBoundsException is
   * thrown; any extra slots are left as they were.
   */
  public static void fillArray(List l, Object[] arr) {
     int n = l.length();
     for (int i = 0; i < n; i++) {
       Object X = l.head();
       l = l.tail();
       arr[i] = X;
     }
  }

  public static Vector listToVector(List l) {
     int n = l.length();
     Vector arr = new Vector(n);
     for (int i = 0; i < n; i++) {
       Object X = l.head();
       l = l.tail();
       arr.addElement(X);
     }
     return arr;
  }
  
  /**
   * Conses from the last index down so the list keeps array order: [a, b] gives cons(a, cons(b,
   * list())).
   */
  public static List arrayToList(Object[] arr) {
    List l = list();
    int n = arr.length;
    while(--n >= 0) {
      l = cons(arr[n], l);
    }
    return l;
  }
  
  /**
   * Copies into an array, sorts it and builds a new list, leaving l unchanged.
   */
  public static List sort(Pred2 compare, List l) { 
    return arrayToList(sort(compare, listToArray(l)));
  }

  private static Object[] sort(Pred2 compare, Object[] arr) { 
    return bubbleSort(compare, arr);
  }

  /**
   * compare(x, y) being true means x belongs before y. Each pass moves the item that belongs last
   * among arr[0..i] to index i. Items where compare is false are never swapped, so their order is
   * kept. With less-than on [3, 1, 2], pass i = 2 gives [1, 3, 2] and then [1, 2, 3], and pass i =
   * 1 swaps nothing.
   */
  private static Object[] bubbleSort(Pred2 compare, Object[] arr) { 
    int i, j;
    Object x;

    for (i = arr.length - 1; i > 0; i--)
      for (j = 0; j < i; j++) 
        if (compare.pred(arr[j + 1], arr[j])) {
          x = arr[j]; arr[j] = arr[j + 1]; arr[j + 1] = x;
        }
    return arr;
  }

  public static List vectorToList(Vector v) {
    Object[] arr = new Object[v.size()];
    v.copyInto(arr);
    return arrayToList(arr);
  }

  /**
   * Conses in arrival order, which leaves the list backwards, then reverses it.
   */
  public static List enumerationToList(Enumeration e) {
    List l = list();
    while (e.hasMoreElements()) l = cons(e.nextElement(), l);
    return l.reverse();
  }

  public static Enumeration listToEnumeration(List l) {
    return new ListEnumeration(l);
  } 
}
