/*
 * Carries two int fields, low and high, that ulonglongHelper marshals as CORBA unsigned longs.
 */
package org.omg.TimeBase;




public final class ulonglong
{

  public int low;
  public int high;

  public ulonglong()
  {
  }

  public ulonglong(int low, int high)
  {
    this.low = low;
    this.high = high;
  }

}
