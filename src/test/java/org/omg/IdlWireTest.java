/*
 * Pins the CDR byte layout of GIOP, IIOP, SECIOP and SSLIOP structs by writing each with its
 * Helper into a new buffer and comparing against hand-written bytes, and by reading hand-written
 * bytes back. Plain buffers are read big-endian; encapsulation builds a decoder whose first octet
 * sets the byte order, as stored components are read. Several tests also check where the read
 * position stops, because callers go on to read what follows.
 */
package org.omg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dalreria.corba.CDRBuffer;
import dalreria.corba.CDRDecoder;
import dalreria.corba.CDREncoder;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.omg.GIOP.MessageHeader;
import org.omg.GIOP.MessageHeaderHelper;
import org.omg.IIOP.ProfileBody;
import org.omg.IIOP.ProfileBodyHelper;
import org.omg.SECIOP.ContextIdDefn;
import org.omg.SECIOP.ContextTokenType;
import org.omg.SECIOP.KerberosV5;
import org.omg.SECIOP.KerberosV5Helper;
import org.omg.SECIOP.MessageError;
import org.omg.SECIOP.MessageErrorHelper;
import org.omg.SECIOP.MessageInContext;
import org.omg.SECIOP.MessageInContextHelper;
import org.omg.SECIOP.SECIOP_INET_SEC_TRANS;
import org.omg.SECIOP.SECIOP_INET_SEC_TRANSHelper;
import org.omg.SECIOP.SPKM_1;
import org.omg.SECIOP.SPKM_1Helper;
import org.omg.SECIOP.ulonglong;
import org.omg.SECIOP.ulonglongHelper;
import org.omg.SSLIOP.SSL;
import org.omg.SSLIOP.SSLHelper;

/**
 * The IDL structs that ride on the project's CDR streams, against bytes laid out by hand.
 */
class IdlWireTest {

  /**
   * Narrows each int to a byte so values above 0x7F, such as 0xFF, can be written literally.
   */
  private static byte[] bytes(int... b) {
    byte[] out = new byte[b.length];
    for (int i = 0; i < b.length; i++)
      out[i] = (byte) b[i];
    return out;
  }

  private static byte[] encode(Consumer<CDREncoder> writer) {
    CDRBuffer buf = new CDRBuffer();
    writer.accept(new CDREncoder(buf));
    // Only the encoded bytes from offset 0 of a new buffer, so padding in the expected arrays
    // counts from there.
    return buf.toByteArray();
  }

  /** An encapsulation as IOPUtil reads one: its first octet selects the byte order. */
  private static CDRDecoder encapsulation(byte[] data) {
    CDRBuffer buf = new CDRBuffer(data, 0, data.length);
    // Consumes the order octet and sets the byte order from it; the octet stays counted in later
    // alignment, which is why pads appear right after it.
    buf.readEndian();
    return new CDRDecoder(buf);
  }

  @Test
  void messageHeaderIsTwelveBytes() {
    MessageHeader h = new MessageHeader("SECP".toCharArray(), new org.omg.GIOP.Version((byte) 1, (byte) 0),
        (byte) 0, (byte) 5, 42);
    // Magic, two version octets, flag and type fill offsets 0 to 7, so the ulong size starts
    // aligned at 8 with no pad: 12 bytes in all, with 42 as 0,0,0,42.
    assertArrayEquals(bytes('S', 'E', 'C', 'P', 1, 0, 0, 5, 0, 0, 0, 42),
        encode(enc -> MessageHeaderHelper.write(enc, h)));
  }

  @Test
  void messageHeaderFlagSelectsLittleEndianOnTheSecondRead() {
    // As the multiplexers do: read once big-endian, then rewind, swap on flag bit 0x01, read again.
    CDRBuffer cb = new CDRBuffer(bytes('S', 'E', 'C', 'P', 1, 0, 1, 5, 42, 0, 0, 0), 0, 12, false);
    CDRDecoder in = new CDRDecoder(cb);
    MessageHeader h = MessageHeaderHelper.read(in);
    assertEquals(12, cb.pos());
    assertEquals(0x2A000000, h.message_size);
    cb.pos(cb.start());
    // Rewinding to start and swapping on bit 0x01 of the flag makes the second read of the same
    // bytes give 42.
    cb.swap((h.flag & 0x01) != 0);
    h = MessageHeaderHelper.read(in);
    assertEquals("SECP", new String(h.magic));
    assertEquals(1, h.version.major);
    assertEquals(0, h.version.minor);
    assertEquals(5, h.message_type);
    assertEquals(42, h.message_size);
  }

  @Test
  void messageInContextReadStopsBeforeTheProtectedBytes() {
    // Definition, a ulonglong as two ulongs, token type, then a three-octet sequence: 23 bytes, no
    // pad since every ulong is already 4-aligned.
    byte[] struct = bytes(0, 0, 0, 1,   // CIDPeer
                          0, 0, 0, 7,   // context id, low half
                          0, 0, 0, 0,   // high half
                          0, 0, 0, 1,   // SecTokenTypeMIC
                          0, 0, 0, 3, 0x0A, 0x0B, 0x0C);
    byte[] wire = new byte[struct.length + 2];
    System.arraycopy(struct, 0, wire, 0, struct.length);
    wire[struct.length] = 'x';
    wire[struct.length + 1] = 'y';

    CDRDecoder in = new CDRDecoder(new CDRBuffer(wire, 0, wire.length));
    MessageInContext m = MessageInContextHelper.read(in);
    assertSame(ContextIdDefn.CIDPeer, m.message_context_id_defn);
    assertEquals(7, m.message_context_id.low);
    assertEquals(0, m.message_context_id.high);
    assertSame(ContextTokenType.SecTokenTypeMIC, m.message_context_type);
    assertArrayEquals(bytes(0x0A, 0x0B, 0x0C), m.message_protection_token);
    // The bytes after the token stay unread for the caller to take as the protected message.
    assertArrayEquals(bytes('x', 'y'), in._A_buffer().remainder());

    // Writing the decoded struct gives back the 23 struct bytes without the trailing two.
    assertArrayEquals(struct, encode(enc -> MessageInContextHelper.write(enc, m)));
  }

  @Test
  void messageErrorCarriesSignedStatusLongs() {
    // Definition 2 as a ulong, context id 5 low then 0 high, major status -1 as FF FF FF FF, minor
    // 7.
    byte[] wire = bytes(0, 0, 0, 2, 0, 0, 0, 5, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF, 0xFF, 0, 0, 0, 7);
    MessageError e = new MessageError(ContextIdDefn.CIDSender, new ulonglong(5, 0), -1, 7);
    assertArrayEquals(wire, encode(enc -> MessageErrorHelper.write(enc, e)));

    MessageError back = MessageErrorHelper.read(new CDRDecoder(new CDRBuffer(wire)));
    assertSame(ContextIdDefn.CIDSender, back.message_context_id_defn);
    assertEquals(-1, back.major_status);
    assertEquals(7, back.minor_status);
  }

  @Test
  void ulonglongTravelsLowHalfFirst() {
    // 0x0000000200000001 splits into low half 1 and high half 2, and the low half goes first on
    // the wire.
    ulonglong id = dalreria.corba.ULongLongUtil.ull(0x0000000200000001L);
    byte[] wire = bytes(0, 0, 0, 1, 0, 0, 0, 2);
    assertArrayEquals(wire, encode(enc -> ulonglongHelper.write(enc, id)));
    assertEquals(0x0000000200000001L,
        dalreria.corba.ULongLongUtil.tolong(ulonglongHelper.read(new CDRDecoder(new CDRBuffer(wire)))));
  }

  @Test
  void sslComponentIsThreeAlignedUnsignedShorts() {
    // Little-endian encapsulation: order octet, one pad octet, then supports, requires and port.
    SSL ssl = SSLHelper.read(encapsulation(bytes(1, 0, 0x66, 0, 0x40, 0, 0x40, 0x9C)));
    assertEquals(0x66, ssl.target_supports);
    assertEquals(0x40, ssl.target_requires);
    // The port is a Java short, so the mask turns the negative value back into 40000.
    assertEquals(40000, ssl.port & 0xFFFF);

    byte[] written = encode(enc -> {
      enc._A_buffer().writeEndian();
      SSLHelper.write(enc, new SSL((short) 0x66, (short) 0x40, (short) 40000));
    });
    // writeEndian writes order octet 0, then big-endian output follows: one pad, 0x0066, 0x0040
    // and 0x9C40.
    assertArrayEquals(bytes(0, 0, 0, 0x66, 0, 0x40, 0x9C, 0x40), written);
  }

  @Test
  void seciopInetSecTransIsOnePort() {
    // Big-endian order octet, one pad, then 0x1F90, that is 8080; the plain write has no order
    // octet, so the short sits at offset 0.
    SECIOP_INET_SEC_TRANS t = SECIOP_INET_SEC_TRANSHelper.read(encapsulation(bytes(0, 0, 0x1F, 0x90)));
    assertEquals(8080, t.port);
    assertArrayEquals(bytes(0x1F, 0x90),
        encode(enc -> SECIOP_INET_SEC_TRANSHelper.write(enc, new SECIOP_INET_SEC_TRANS((short) 8080))));
  }

  @Test
  void mechanismComponentsShareTheCsiEcmaPublicLayout() {
    // Two shorts, then the sequence length at 4, already aligned, its two shorts at 8 to 11, then
    // the octet sequence length at 12.
    byte[] wire = bytes(0, 0x26, 0, 0x06,   // target_supports, target_requires
                        0, 0, 0, 2, 0, 1, 0, 2,   // crypto_profile {1, 2}
                        0, 0, 0, 3, 'a', 'b', 'c');   // security_name
    KerberosV5 k = new KerberosV5((short) 0x26, (short) 0x06, new short[] {1, 2}, "abc".getBytes());
    assertArrayEquals(wire, encode(enc -> KerberosV5Helper.write(enc, k)));

    // Decoding the Kerberos bytes as SPKM_1 works because both structs share this field layout.
    SPKM_1 s = SPKM_1Helper.read(new CDRDecoder(new CDRBuffer(wire)));
    assertEquals(0x26, s.target_supports);
    assertEquals(0x06, s.target_requires);
    assertArrayEquals(new short[] {1, 2}, s.crypto_profile);
    assertArrayEquals("abc".getBytes(), s.security_name);
  }

  @Test
  void profileBodyReadLeavesTheComponentsToTheCaller() {
    // Offset 3 pads after the order and version octets so the host length starts aligned at 4; its
    // 10 counts nine characters plus the terminating zero.
    byte[] wire = bytes(0, 1, 1, 0,                                   // order, version 1.1, pad
                        0, 0, 0, 10, '1', '2', '7', '.', '0', '.', '0', '.', '1', 0,
                        0x1F, 0x90,                                   // port 8080
                        0, 0, 0, 2, 'K', '1',                         // object key
                        0, 0, 0, 0, 0, 0);                            // pad, no components
    CDRDecoder in = encapsulation(wire);
    ProfileBody body = ProfileBodyHelper.read(in);
    assertEquals(1, body.iiop_version.major);
    assertEquals(1, body.iiop_version.minor);
    assertEquals("127.0.0.1", body.host);
    assertEquals(8080, body.port);
    assertArrayEquals(bytes('K', '1'), body.object_key);
    // Host bytes occupy 8 to 17, port 18 and 19, key length 20 to 23 and its bytes 24 and 25, so
    // reading stops at 26 before any component count.
    assertEquals(26, in._A_buffer().pos());
    // The next ulong aligns from 26 to 28 and reads the zero component count from 28 to 31.
    assertEquals(0, in.read_ulong());
  }
}
