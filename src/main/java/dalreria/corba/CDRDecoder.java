/*
 * Adapts a CDRBuffer to the CORBA portable InputStream interface by forwarding every read call,
 * primitive, array and object alike, to that buffer. A decoder can wrap an existing buffer, take
 * over an encoder's buffer to read back what was written, or start with an empty one.
 */
package dalreria.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public class CDRDecoder extends InputStream {
    
    /**
     * The decoder keeps no state of its own; position and length live in this buffer, which may be
     * the same object an encoder writes to.
     */
    private CDRBuffer cdr_ = null;
    
    public CDRDecoder(CDRBuffer cdr) {
	cdr_ = cdr;
    }

    /**
     * Shares the encoder's buffer rather than copying it: the readable length is set to the
     * current write position, then the position is rewound to the buffer start, so reads cover
     * exactly the bytes written so far; e.g. after 12 bytes written from start 0, len becomes 12
     * and pos 0.
     */
    public CDRDecoder(CDREncoder enc) {
	cdr_ = enc._A_buffer();
	cdr_.len(cdr_.pos());
	cdr_.pos(cdr_.start());
    }

    public CDRDecoder() {
	cdr_ = new CDRBuffer();
    }

    /**
     * Exposes the underlying buffer itself, not a copy, so changes made through it affect this
     * decoder.
     */
    public CDRBuffer _A_buffer() {
	return cdr_;
    }

    public boolean read_boolean() {
	return cdr_.read_boolean();
    }
    public char read_char() {
	return cdr_.read_char();
    }
    public char read_wchar() {
	return cdr_.read_wchar();
    }
    public byte read_octet() {
	return cdr_.read_octet();
    }
    public short read_short() {
	return cdr_.read_short();
    }
    public short read_ushort() {
	return cdr_.read_ushort();
    }
    public int read_long() {
	return cdr_.read_long();
    }
    public int read_ulong() {
	return cdr_.read_ulong();
    }
    public long read_longlong() {
	return cdr_.read_longlong();
    }
    public long read_ulonglong() {
	return cdr_.read_ulonglong();
    }
    public float read_float() {
	return cdr_.read_float();
    }
    public double read_double() {
	return cdr_.read_double();
    }
    public String read_string() {
	return cdr_.read_string();
    }
    public String read_wstring() {
	return cdr_.read_wstring();
    }

    public void read_boolean_array(boolean[] seq, int i, int len) {
	cdr_.read_boolean_array(seq, i, len);
    }
    public void read_char_array(char[] seq, int i, int len) {
	cdr_.read_char_array(seq, i, len);
    }
    public void read_wchar_array(char[] seq, int i, int len) {
	cdr_.read_wchar_array(seq, i, len);
    }
    /**
     * Array reads fill seq from index i for len elements, per the InputStream contract.
     */
    public void read_octet_array(byte[] seq, int i, int len) {
	cdr_.read_octet_array(seq, i, len);
    }
    public void read_short_array(short[] seq, int i, int len) {
	cdr_.read_short_array(seq, i, len);
    }
    public void read_ushort_array(short[] seq, int i, int len) {
	cdr_.read_ushort_array(seq, i, len);
    }
    public void read_long_array(int[] seq, int i, int len) {
	cdr_.read_long_array(seq, i, len);
    }
    public void read_ulong_array(int[] seq, int i, int len) {
	cdr_.read_ulong_array(seq, i, len);
    }
    public void read_longlong_array(long[] seq, int i, int len) {
	cdr_.read_longlong_array(seq, i, len);
    }
    public void read_ulonglong_array(long[] seq, int i, int len) {
	cdr_.read_ulonglong_array(seq, i, len);
    }
    public void read_float_array(float[] seq, int i, int len) {
	cdr_.read_float_array(seq, i, len);
    }
    public void read_double_array(double[] seq, int i, int len) {
	cdr_.read_double_array(seq, i, len);
    }

    public org.omg.CORBA.Object read_Object() {
	return cdr_.read_Object();
    }    
    public TypeCode read_TypeCode() {
	return cdr_.read_TypeCode();
    }
    public Any read_any() {
	return cdr_.read_any();
    }
    public org.omg.CORBA.Principal read_Principal() {
	return cdr_.read_Principal();
    }
}
