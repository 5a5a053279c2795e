package dalreria.util;

/** Uses zipwith to transpose matrices as a list whose elements are lists.
*/
class Transpose implements Func2 {
  private static Func2 _cons = new Cons();

  /**
   * Combines a1 with a2 element by element through ListS.zipWith and Cons.
   */
  public Object func(Object a1, Object a2) {
    return ListS.zipWith(_cons, (List) a1, (List) a2);
  }
}
