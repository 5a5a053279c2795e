/*
 * Plain data carrier for a DiscardContext message: a ContextIdDefn classifying the id, the context
 * id itself and an opaque discard token, all null until set.
 */
package org.omg.SECIOP;

public final class DiscardContext
{
  public ContextIdDefn message_context_id_defn = null;
  public ulonglong message_context_id = null;
  public byte[] discard_context_token = null;

  public DiscardContext ()
  {
  } // ctor

  public DiscardContext (ContextIdDefn _message_context_id_defn, ulonglong _message_context_id, byte[] _discard_context_token)
  {
    message_context_id_defn = _message_context_id_defn;
    message_context_id = _message_context_id;
    discard_context_token = _discard_context_token;
  } // ctor

} // class DiscardContext
