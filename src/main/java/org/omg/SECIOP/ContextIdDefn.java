/*
 * Enum-style type with three fixed instances, each registered by its constructor in a static array
 * indexed by its int code, so from_int can map a code back to the shared instance.
 */
package org.omg.SECIOP;

//
// IDL:omg.org/SECIOP/ContextIdDefn:1.0
//
public final class ContextIdDefn {
  
  /**
   * Declared before the constants so the array exists when their constructors run; placed after
   * them, values_[v] would throw NullPointerException during class initialization.
   */
  private static ContextIdDefn[] values_ = new ContextIdDefn[3];
  
  /**
   * Stores this instance at index v, so v must lie in 0..2 and each code may be used once; a
   * repeated code would overwrite the earlier entry.
   */
  protected ContextIdDefn(int v) {
    values_[v] = this;
    value_ = v;
  }

  public int value() {
    return value_;
  }
  
  /**
   * An index outside 0..2 throws BAD_PARAM.
   */
  public static ContextIdDefn from_int(int i) {
    if (i < 0 || i >= values_.length) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    return values_[i];
  }
  
  private int value_;
  public static final int _CIDClient = 0;
  public static final ContextIdDefn CIDClient =
             new ContextIdDefn(_CIDClient);
  public static final int _CIDPeer = 1;
  public static final ContextIdDefn CIDPeer =
             new ContextIdDefn(_CIDPeer);
  public static final int _CIDSender = 2;
  public static final ContextIdDefn CIDSender =
             new ContextIdDefn(_CIDSender);
}
