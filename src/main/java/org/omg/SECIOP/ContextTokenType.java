/*
 * Enumeration with two members, each registering itself under its ordinal in values_ so that
 * from_int can map a wire integer back to the shared constant.
 */
package org.omg.SECIOP;

public final class ContextTokenType
{
  // must be initialized before the constants below register themselves
  private static ContextTokenType[] values_ = new ContextTokenType[2];
  public static final int _SecTokenTypeWrap = 0;
  public static final ContextTokenType SecTokenTypeWrap = new ContextTokenType(_SecTokenTypeWrap);
  public static final int _SecTokenTypeMIC = 1;
  public static final ContextTokenType SecTokenTypeMIC = new ContextTokenType(_SecTokenTypeMIC);

  public int value ()
  {
    return value_;
  }

  public static ContextTokenType from_int (int value)
  {
    // Rejects ordinals outside 0..1, such as 2 or -1, with BAD_PARAM instead of an array index
    // error.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected ContextTokenType (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
