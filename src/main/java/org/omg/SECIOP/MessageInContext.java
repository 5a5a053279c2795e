package org.omg.SECIOP;

/**
 * The protected message itself is not a field: on the wire its bytes follow the struct.
 */
public final class MessageInContext
{
  public ContextIdDefn message_context_id_defn = null;
  public ulonglong message_context_id = null;
  public ContextTokenType message_context_type = null;
  public byte[] message_protection_token = null;

  public MessageInContext ()
  {
  } // ctor

  public MessageInContext (ContextIdDefn _message_context_id_defn, ulonglong _message_context_id, ContextTokenType _message_context_type, byte[] _message_protection_token)
  {
    message_context_id_defn = _message_context_id_defn;
    message_context_id = _message_context_id;
    message_context_type = _message_context_type;
    message_protection_token = _message_protection_token;
  } // ctor

} // class MessageInContext
