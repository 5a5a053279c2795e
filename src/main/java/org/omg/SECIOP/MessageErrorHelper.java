package org.omg.SECIOP;

/**
 * Helper for MessageError: an enum ordinal, a ContextId and the major and minor status longs.
 */
public final class MessageErrorHelper
{

  public static MessageError read (org.omg.CORBA.portable.InputStream istream)
  {
    MessageError value = new MessageError ();
    // An unknown defn ordinal fails here, before anything else is read.
    value.message_context_id_defn = ContextIdDefnHelper.read (istream);
    value.message_context_id = ContextIdHelper.read (istream);
    value.major_status = istream.read_long ();
    value.minor_status = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, MessageError value)
  {
    // The fields are written in the same order read expects.
    ContextIdDefnHelper.write (ostream, value.message_context_id_defn);
    ContextIdHelper.write (ostream, value.message_context_id);
    ostream.write_long (value.major_status);
    ostream.write_long (value.minor_status);
  }

}
