/*
 * Pairs two flags, trust in the client and trust in the target; the no-argument constructor leaves
 * both false.
 */
package org.omg.Security;

public final class EstablishTrust
{
  public boolean trust_in_client = false;
  public boolean trust_in_target = false;

  public EstablishTrust ()
  {
  } // ctor

  public EstablishTrust (boolean _trust_in_client, boolean _trust_in_target)
  {
    trust_in_client = _trust_in_client;
    trust_in_target = _trust_in_target;
  } // ctor

} // class EstablishTrust
