/*
 * Pairs a short of options with a CommunicationDirection; the no-argument constructor leaves
 * options at zero and direction null.
 */
package org.omg.Security;

public final class OptionsDirectionPair
{
  public short options = (short)0;
  public org.omg.Security.CommunicationDirection direction = null;

  public OptionsDirectionPair ()
  {
  } // ctor

  public OptionsDirectionPair (short _options, org.omg.Security.CommunicationDirection _direction)
  {
    options = _options;
    direction = _direction;
  } // ctor

} // class OptionsDirectionPair
