/*
 * Plain data carrier for an EstablishContext message: a client context id and an opaque initial
 * token, both null until assigned.
 */
package org.omg.SECIOP;

public final class EstablishContext
{
  public ulonglong client_context_id = null;
  public byte[] initial_context_token = null;

  public EstablishContext ()
  {
  } // ctor

  public EstablishContext (ulonglong _client_context_id, byte[] _initial_context_token)
  {
    client_context_id = _client_context_id;
    initial_context_token = _initial_context_token;
  } // ctor

} // class EstablishContext
