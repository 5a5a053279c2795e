/*
 * Enumerates how audit selectors combine, all or any, as two singleton constants that their
 * constructors register in values_, so from_int returns the same instance each time.
 */
package org.omg.Security;

public final class AuditCombinator
{
  // must be initialized before the constants below register themselves
  private static AuditCombinator[] values_ = new AuditCombinator[2];
  public static final int _SecAllSelectors = 0;
  public static final AuditCombinator SecAllSelectors = new AuditCombinator(_SecAllSelectors);
  public static final int _SecAnySelector = 1;
  public static final AuditCombinator SecAnySelector = new AuditCombinator(_SecAnySelector);

  public int value ()
  {
    return value_;
  }

  public static AuditCombinator from_int (int value)
  {
    // For example from_int(2) raises BAD_PARAM, because only 0 and 1 are registered.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected AuditCombinator (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
