package org.omg.SECIOP;

/**
 * Helper for MessageInContext: an enum ordinal, a ContextId, the token type and the protection
 * token. read stops right after the token: the protected message bytes that follow it on the wire
 * are left in the stream for the caller.
 */
public final class MessageInContextHelper
{

  public static MessageInContext read (org.omg.CORBA.portable.InputStream istream)
  {
    MessageInContext value = new MessageInContext ();
    // An unknown defn ordinal fails here, before anything else is read.
    value.message_context_id_defn = ContextIdDefnHelper.read (istream);
    value.message_context_id = ContextIdHelper.read (istream);
    value.message_context_type = ContextTokenTypeHelper.read (istream);
    // read_ulong returns an int, so a length of 2^31 or more arrives negative and raises MARSHAL.
    int _message_protection_token_len2 = istream.read_ulong ();
    if (_message_protection_token_len2 < 0)
      throw new org.omg.CORBA.MARSHAL ();
    value.message_protection_token = new byte[_message_protection_token_len2];
    istream.read_octet_array (value.message_protection_token, 0, _message_protection_token_len2);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, MessageInContext value)
  {
    // The fields are written in the same order read expects.
    ContextIdDefnHelper.write (ostream, value.message_context_id_defn);
    ContextIdHelper.write (ostream, value.message_context_id);
    ContextTokenTypeHelper.write (ostream, value.message_context_type);
    ostream.write_ulong (value.message_protection_token.length);
    ostream.write_octet_array (value.message_protection_token, 0, value.message_protection_token.length);
  }

}
