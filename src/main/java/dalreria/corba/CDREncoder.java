/*
 * Adapts a CDRBuffer to the CORBA portable OutputStream interface by forwarding each write call to
 * that buffer. create_input_stream turns what has been written into a CDRDecoder over the same
 * buffer. _A_buffer lets CDRDecoder's encoder constructor take the buffer over in the same way.
 */
package dalreria.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CDREncoder extends OutputStream {
    
    /**
     * Buffer that receives every write; after create_input_stream it is also the returned
     * decoder's buffer.
     */
    private CDRBuffer cdr_ = null;
    
    public CDREncoder() {
	cdr_ = new CDRBuffer();
    }

    /**
     * Uses the caller's buffer as is, without resetting its position or length.
     */
    public CDREncoder(CDRBuffer cdr) {
	cdr_ = cdr;
    }

    public CDRBuffer _A_buffer() {
	return cdr_;
    }

    /**
     * Fixes the readable length at the current write position, rewinds to the start, then returns
     * a decoder sharing this buffer; e.g. after 8 bytes written from start 0, len becomes 8 and
     * pos 0, and the buffer's position is left at its start.
     */
    public InputStream create_input_stream() {
	cdr_.len(cdr_.pos());
	cdr_.pos(cdr_.start());
	return new CDRDecoder(cdr_);
    }


    public void write_boolean(boolean value) {
	cdr_.write_boolean(value);
    }
    public void write_char(char value) {
	cdr_.write_char(value);
    }
    public void write_wchar(char value) {
	cdr_.write_wchar(value);
    }
    public void write_octet(byte value) {
	cdr_.write_octet(value);
    }
    public void write_short(short value) {
	cdr_.write_short(value);
    }
    public void write_ushort(short value) {
	cdr_.write_ushort(value);
    }
    public void write_long(int value) {
	cdr_.write_long(value);
    }
    public void write_ulong(int value) {
	cdr_.write_ulong(value);
    }
    public void write_longlong(long value) {
	cdr_.write_longlong(value);
    }
    public void write_ulonglong(long value) {
	cdr_.write_ulonglong(value);
    }
    public void write_float(float value) {
	cdr_.write_float(value);
    }
    public void write_double(double value) {
	cdr_.write_double(value);
    }
    public void write_string(String value) {
	cdr_.write_string(value);
    }
    public void write_wstring(String value) {
	cdr_.write_wstring(value);
    }

    public void write_boolean_array(boolean[] seq, int i, int len) {
	cdr_.write_boolean_array(seq, i, len);
    }
    public void write_char_array(char[] seq, int i, int len) {
	cdr_.write_char_array(seq, i, len);
    }
    public void write_wchar_array(char[] seq, int i, int len) {
	cdr_.write_wchar_array(seq, i, len);
    }
    /**
     * Array writes send len elements of seq starting at index i, per the OutputStream contract.
     */
    public void write_octet_array(byte[] seq, int i, int len) {
	cdr_.write_octet_array(seq, i, len);
    }
    public void write_short_array(short[] seq, int i, int len) {
	cdr_.write_short_array(seq, i, len);
    }
    public void write_ushort_array(short[] seq, int i, int len)  {
	cdr_.write_ushort_array(seq, i, len);
    }
    public void write_long_array(int[] seq, int i, int len) {
	cdr_.write_long_array(seq, i, len);
    }
    public void write_ulong_array(int[] seq, int i, int len) {
	cdr_.write_ulong_array(seq, i, len);
    }
    public void write_longlong_array(long[] seq, int i, int len) {
	cdr_.write_longlong_array(seq, i, len);
    }
    public void write_ulonglong_array(long[] seq, int i, int len) {
	cdr_.write_ulonglong_array(seq, i, len);
    }
    public void write_float_array(float[] seq, int i, int len) {
	cdr_.write_float_array(seq, i, len);
    }
    public void write_double_array(double[] seq, int i, int len) {
	cdr_.write_double_array(seq, i, len);
    }

    /**
     * Marshalling of Object, TypeCode, any and Principal values is left entirely to CDRBuffer.
     */
    public void write_Object(org.omg.CORBA.Object value) {
	cdr_.write_Object(value);
    }
    public void write_TypeCode(TypeCode value) {
	cdr_.write_TypeCode(value);
    }
    public void write_any(Any value) {
	cdr_.write_any(value);
    }
    public void write_Principal(org.omg.CORBA.Principal value) {
	cdr_.write_Principal(value);
    }
}
