/*
 * Holds a SECIOP error report: how the context id is defined, the context id itself, and the major
 * and minor status codes.
 */
package org.omg.SECIOP;

public final class MessageError
{
  public ContextIdDefn message_context_id_defn = null;
  public ulonglong message_context_id = null;
  public int major_status = 0;
  public int minor_status = 0;

  public MessageError ()
  {
  } // ctor

  public MessageError (ContextIdDefn _message_context_id_defn, ulonglong _message_context_id, int _major_status, int _minor_status)
  {
    message_context_id_defn = _message_context_id_defn;
    message_context_id = _message_context_id;
    major_status = _major_status;
    minor_status = _minor_status;
  } // ctor

} // class MessageError
