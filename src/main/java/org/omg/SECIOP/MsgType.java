package org.omg.SECIOP;

public final class MsgType
{
  // must be initialized before the constants below register themselves
  private static MsgType[] values_ = new MsgType[6];
  public static final int _MTEstablishContext = 0;
  public static final MsgType MTEstablishContext = new MsgType(_MTEstablishContext);
  public static final int _MTCompleteEstablishContext = 1;
  public static final MsgType MTCompleteEstablishContext = new MsgType(_MTCompleteEstablishContext);
  public static final int _MTContinueEstablishContext = 2;
  public static final MsgType MTContinueEstablishContext = new MsgType(_MTContinueEstablishContext);
  public static final int _MTDiscardContext = 3;
  public static final MsgType MTDiscardContext = new MsgType(_MTDiscardContext);
  public static final int _MTMessageError = 4;
  public static final MsgType MTMessageError = new MsgType(_MTMessageError);
  public static final int _MTMessageInContext = 5;
  public static final MsgType MTMessageInContext = new MsgType(_MTMessageInContext);

  public int value ()
  {
    return value_;
  }

  public static MsgType from_int (int value)
  {
    // The header octet arrives unchecked: an unknown type gives null rather than an exception,
    // so the connection's own "Unknown Message Type" branch is the one that answers it.
    if (value < 0 || value >= values_.length)
      return null;
    return values_[value];
  }

  protected MsgType (int value)
  {
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
