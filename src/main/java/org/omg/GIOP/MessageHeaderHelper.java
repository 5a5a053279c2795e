package org.omg.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:omg.org/GIOP/MessageHeader:1.0
//
public final class MessageHeaderHelper {
  
  /**
   * Exactly 12 bytes: 4 chars, 4 octets and an unsigned long. The size is read in the stream's
   * current byte order; a reader that finds bit 0x01 of flag set rewinds, swaps and reads again.
   */
  public static MessageHeader read(InputStream istream) {
    MessageHeader value = new MessageHeader();
    value.magic = new char[4];
    istream.read_char_array(value.magic, 0, 4);
    value.version = new Version();
    value.version.major = istream.read_octet();
    value.version.minor = istream.read_octet();
    value.flag = istream.read_octet();
    value.message_type = istream.read_octet();
    value.message_size = istream.read_ulong();
    return value;
  }

  public static void write(OutputStream ostream, MessageHeader value) {
    // magic must hold exactly 4 chars, or the size below lands off its place.
    ostream.write_char_array(value.magic, 0, 4);
    ostream.write_octet(value.version.major);
    ostream.write_octet(value.version.minor);
    ostream.write_octet(value.flag);
    ostream.write_octet(value.message_type);
    ostream.write_ulong(value.message_size);
  }
}
