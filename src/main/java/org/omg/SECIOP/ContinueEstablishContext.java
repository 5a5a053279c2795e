/*
 * Plain data carrier for a ContinueEstablishContext message: a client context id plus an opaque
 * continuation token, both null until set.
 */
package org.omg.SECIOP;

public final class ContinueEstablishContext
{
  public ulonglong client_context_id = null;
  public byte[] continuation_context_token = null;

  public ContinueEstablishContext ()
  {
  } // ctor

  public ContinueEstablishContext (ulonglong _client_context_id, byte[] _continuation_context_token)
  {
    client_context_id = _client_context_id;
    continuation_context_token = _continuation_context_token;
  } // ctor

} // class ContinueEstablishContext
