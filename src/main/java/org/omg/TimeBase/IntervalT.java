/*
 * Holds two ulonglong bounds; the no-argument constructor leaves both null, and the other stores
 * the given references.
 */
package org.omg.TimeBase;




public final class IntervalT
{

  public org.omg.TimeBase.ulonglong lower_bound;
  public org.omg.TimeBase.ulonglong upper_bound;

  public IntervalT()
  {
  }

  public IntervalT(org.omg.TimeBase.ulonglong lower_bound, org.omg.TimeBase.ulonglong upper_bound)
  {
    this.lower_bound = lower_bound;
    this.upper_bound = upper_bound;
  }

}
