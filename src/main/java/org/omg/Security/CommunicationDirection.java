/*
 * Enumerates whether a setting applies to requests, replies or both, as three singleton constants
 * registered in values_ by their constructors. CommunicationDirectionHelper reads and writes them
 * as their ints.
 */
package org.omg.Security;

public final class CommunicationDirection
{
  // must be initialized before the constants below register themselves
  private static CommunicationDirection[] values_ = new CommunicationDirection[3];
  /**
   * A zero read from the wire therefore comes back as SecDirectionBoth.
   */
  public static final int _SecDirectionBoth = 0;
  public static final CommunicationDirection SecDirectionBoth = new CommunicationDirection(_SecDirectionBoth);
  public static final int _SecDirectionRequest = 1;
  public static final CommunicationDirection SecDirectionRequest = new CommunicationDirection(_SecDirectionRequest);
  public static final int _SecDirectionReply = 2;
  public static final CommunicationDirection SecDirectionReply = new CommunicationDirection(_SecDirectionReply);

  public int value ()
  {
    return value_;
  }

  public static CommunicationDirection from_int (int value)
  {
    // An out-of-range int, such as 3, raises BAD_PARAM.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected CommunicationDirection (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
