package org.omg.Security;

/**
 * An out parameter: value stays null until the callee sets it.
 */
public final class QOPHolder
{
  public org.omg.Security.QOP value = null;

  public QOPHolder ()
  {
  }

  public QOPHolder (org.omg.Security.QOP initialValue)
  {
    value = initialValue;
  }

}
