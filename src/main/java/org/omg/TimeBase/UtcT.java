package org.omg.TimeBase;




/**
 * Shadows the UtcT of the standard API, whose time is a Java long: here time is the project's
 * two-half ulonglong, as IntervalT's bounds are.
 */
public final class UtcT
{

  public org.omg.TimeBase.ulonglong time;
  public int inacclo;
  public short inacchi;
  public short tdf;

  public UtcT()
  {
  }

  public UtcT(org.omg.TimeBase.ulonglong time, int inacclo, short inacchi, short tdf)
  {
    this.time = time;
    this.inacclo = inacclo;
    this.inacchi = inacchi;
    this.tdf = tdf;
  }

}
