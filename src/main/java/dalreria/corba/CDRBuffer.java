/*
 * Encodes and decodes primitive values, strings and byte sequences in a CORBA CDR-style byte
 * layout over one growable byte array, tracked by a read/write cursor pos_. Write methods pad pos_
 * to the value's natural size, grow the array through ensureCapacityTo and always emit big-endian
 * bytes. Read methods apply the same padding and choose byte order from swap_, which readEndian,
 * swap or the four-argument data call set. The data, alloc and constructor calls fix the array,
 * start_, pos_ and len_, so they must run before any read or write. The read_ and write_ methods
 * synchronize on the instance; the accessors and readEndian do not.
 */
package dalreria.corba;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;

public class CDRBuffer {

  /**
   * Prints only the array length and the cursor fields, never the buffer contents, so a null data_
   * prints as (null) instead of throwing.
   */
  public String toString() {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pw.println("CDRBuffer : ");
    if (data_ == null) {
      pw.print("  data_ = (null)");
    } else {
      pw.print("  data_.length = " + data_.length);
    }
    pw.print("  len_ = " + len_);
    pw.print("  pos_ = " + pos_);
    pw.print("  start_ = " + start_);
    pw.println("  swap_ = " + swap_);
    pw.flush();
    return sw.toString();
  }

  public CDRBuffer(byte[] data, int start, int len, boolean swap) {
    data(data, start, len, swap);
  }

  public CDRBuffer(byte[] data, int start, int len) {
    data(data, start, len);
  }

  public CDRBuffer(byte[] data) {
    data(data, 0, data.length);
  }

  /**
   * Preallocates an array of exactly len bytes with pos_, start_ and len_ set as if alloc(len) had
   * run, because ensureCapacityTo takes its null branch here.
   */
  public CDRBuffer(int len) {
    ensureCapacityTo(len);
  }

  public CDRBuffer() {
  }

  public byte[] data() {
    return data_;
  }

  public int length() {
    return len_;
  }

  /**
   * Counts from pos_ to len_, and both are absolute indexes into data_; after data(d, 4, 10) it is
   * 10 - 4 = 6.
   */
  public int rest_length() {
    return len_ - pos_;
  }

  public int pos() {
    return pos_;
  }

  public int start() {
    return start_;
  }

  public void pos(int pos) {
    pos_ = pos;
  }

  public int len() {
    return len_;
  }

  public void len(int len) {
    len_ = len;
  }

  public void start(int start) {
    start_ = start;
  }

  /**
   * Grows the array first so that skipping past its end is allowed; skipped bytes keep their old
   * values, or zero where the array was just created.
   */
  public void advance(int count) {
    int new_pos = pos_ + count;
    ensureCapacityTo(new_pos);
    pos_ += count;
  }

  /**
   * Bytes between start_ and pos_, so padding emitted by aligned writes is counted too; in_length
   * computes the same value for the reading side.
   */
  public int out_length() {
    return pos_ - start_;
  }

  public int in_length() {
    return pos_ - start_;
  }

  /**
   * Returns the backing array itself, with no copy, only when the region starts at 0 and pos_ sits
   * exactly at the array end; otherwise it copies start_..pos_, so start 2 and pos 10 give 8
   * bytes.
   */
  public byte[] toByteArray() {
    if (start_ == 0 && pos_ == data_.length) {
      return data_;
    } else {
      byte[] copy = new byte[pos_ - start_];
      System.arraycopy(data_, start_, copy, 0, pos_ - start_);
      return copy;
    }
  }

  /**
   * Returns true once pos_ reaches or passes len_; is_empty applies the identical test.
   */
  public boolean is_full() {
    if (pos_ < len_) {
      return false;
    } else {
      return true;
    }
  }

  public boolean is_empty() {
    if (pos_ < len_) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Consumes everything from pos_ up to len_, so afterwards pos_ equals len_; a pos_ past len_
   * makes the array size negative and throws NegativeArraySizeException.
   */
  public byte[] remainder() {
    byte[] bytes = new byte[rest_length()];
    read_octet_array(bytes, 0, bytes.length);
    return bytes;
  }

  /**
   * Replaces the array with a zero-filled one of len bytes and resets the cursor; swap_ is left as
   * it was.
   */
  public void alloc(int len) {
    data_ = new byte[len];
    start_ = 0;
    pos_ = 0;
    len_ = len;
  }

  public void swap(boolean b) {
    swap_ = b;
  }

  /**
   * Keeps start_ and pos_ and copies the first len_ bytes, so a size below len_ makes arraycopy
   * throw IndexOutOfBoundsException and nothing is replaced.
   */
  public void realloc(int size) {
    byte[] new_data = new byte[size];
    System.arraycopy(data_, 0, new_data, 0, len_);
    data_ = new_data;
    len_ = size;
  }

  public void data(byte[] data) {
    start_ = 0;
    pos_ = 0;
    data_ = data;
    len_ = data.length;
  }

  public void data(byte[] data, int len) {
    start_ = 0;
    pos_ = 0;
    data_ = data;
    len_ = len;
  }

  /**
   * len_ is stored as given, and rest_length and is_full compare it with the absolute pos_, so it
   * acts as an end index into data rather than a count from start.
   */
  public void data(byte[] data, int start, int len) {
    data_ = data;
    start_ = start;
    pos_ = start;
    len_ = len;
  }

  /**
   * Same as the three-argument form but also sets the byte order the read methods use; writes
   * ignore it.
   */
  public void data(byte[] data, int start, int len, boolean swap) {
    data_ = data;
    start_ = start;
    pos_ = start;
    len_ = len;
    swap_ = swap;
  }


  // Grows the backing array to at least the given size, at least doubling it.
  private void ensureCapacityTo(int capacity) {
    // With no array yet, allocates exactly the requested size and resets the cursor, so the growth
    // branch below is skipped because capacity then equals data_.length.
    if (data_ == null) {
      data_ = new byte[capacity];
      pos_ = 0;
      start_ = 0;
      len_ = capacity;
    }

    // len_ is not changed by growth, so the doubling base is the len_ last set by alloc, data or
    // the first allocation; with len_ 8, a request for 10 gives 16 bytes and a request for 20
    // gives 20.
    if (capacity > data_.length) {
      byte[] newCapacityData = new byte[(capacity > 2 * len_) ? capacity : 2 * len_];
      // Only bytes before pos_ survive growth; anything stored past the cursor is lost.
      System.arraycopy(data_, 0, newCapacityData, 0, pos_);
      data_ = newCapacityData;
    }
  }

  /**
   * Holds the encoded bytes; data(...) stores the caller's array by reference, so writes go
   * straight into it until growth swaps in a new one.
   */
  private byte[]  data_;
  /**
   * Read byte order: true means the low byte comes first; no write method consults it.
   */
  private boolean swap_;
  /**
   * Absolute index into data_ of the next byte to read or write; alignment padding is computed
   * from this index, not from start_.
   */
  private int     pos_;
  /**
   * First index of the encoded region, used by toByteArray and the length methods.
   */
  private int     start_;
  /**
   * End bound compared against pos_ by rest_length, is_full and is_empty; the reads and writes
   * themselves never check it.
   */
  private int     len_;

  /**
   * Stores 1 for true and 0 for false; read_boolean treats any nonzero byte as true.
   */
  public synchronized void write_boolean(boolean boolean_) {
    ensureCapacityTo(pos_+1);
    data_[pos_++] = (boolean_) ? ((byte)1): ((byte)0);
  }

  /**
   * Only chars up to 255 fit the one-byte encoding; larger values throw DATA_CONVERSION before
   * anything is written.
   */
  public synchronized void write_char(char char_) {
    if (char_ > 255) {
      throw new DATA_CONVERSION();
    }
    ensureCapacityTo(pos_+1);
    data_[pos_++] = (byte)char_;
  }

  /**
   * Uses the two-byte aligned short path, so an odd pos_ gets one padding byte first.
   */
  public synchronized void write_wchar(char wchar) {
      write_short((short)wchar);
  }

  public synchronized void write_octet(byte octet) {
    ensureCapacityTo(pos_+1);
    data_[pos_++] = octet;
  }

  public synchronized void write_short(short short_) {
    // With odd pos_ one padding byte is skipped; for pos_ 3, capacity 6 is ensured, pos_ becomes 4
    // and the value fills bytes 4 and 5.
    if (pos_ % 2 != 0) {
      ensureCapacityTo(pos_+2+ (pos_ % 2));
      pos_ += (pos_ % 2);
    } else {
      ensureCapacityTo(pos_+2);
    }
    data_[pos_++] = (byte) (short_ >>> 8);
    data_[pos_++] = (byte) short_;
  }

  public synchronized void write_ushort(short ushort) {
    write_short(ushort);
  }

  public synchronized void write_long(int long_) {
    if (pos_ % 4 != 0) {
      // Reserves up to a full extra word so the padding plus the value always fits; for pos_ 5,
      // capacity 12 is ensured, pos_ moves to 8 and the value fills 8..11.
      int len =  8 - (pos_ % 4);
      ensureCapacityTo(pos_+len);
      pos_ += (4 - (pos_ % 4));
    } else {
      ensureCapacityTo(pos_+4);
    }
    data_[pos_++] = (byte) (long_ >>> 24);
    data_[pos_++] = (byte) (long_ >>> 16);
    data_[pos_++] = (byte) (long_ >>>  8);
    data_[pos_++] = (byte) (long_);
  }

  public synchronized void write_ulong(int ulong) {
    write_long(ulong);
  }

  public synchronized void write_longlong(long longlong) {
    if (pos_ % 8 != 0) {
      // For pos_ 3 this reserves 13 bytes to reach 16, then pos_ moves by 5 to 8 and the value
      // fills 8..15.
      int len =  16 - (pos_ % 8);
      ensureCapacityTo(pos_+len);
      pos_ += (8 - (pos_ % 8));
    } else {
      ensureCapacityTo(pos_+8);
    }
    data_[pos_++] = (byte) (longlong >>> 56);
    data_[pos_++] = (byte) (longlong >>> 48);
    data_[pos_++] = (byte) (longlong >>> 40);
    data_[pos_++] = (byte) (longlong >>> 32);
    data_[pos_++] = (byte) (longlong >>> 24);
    data_[pos_++] = (byte) (longlong >>> 16);
    data_[pos_++] = (byte) (longlong >>>  8);
    data_[pos_++] = (byte) (longlong);
  }

  public synchronized void write_ulonglong(long ulonglong) {
    write_longlong(ulonglong);
  }

  /**
   * The IEEE bit pattern goes out through the four-byte aligned path; NaN payloads collapse to the
   * canonical NaN because floatToIntBits is used.
   */
  public synchronized void write_float(float float_) {
    write_long(Float.floatToIntBits(float_));
  }

  public synchronized void write_double(double double_) {
    write_longlong(Double.doubleToLongBits(double_));
  }

  /**
   * Layout is a four-byte length that includes the trailing zero byte, the bytes, then the zero;
   * "ab" with one byte per character writes length 3 followed by three bytes.
   */
  public synchronized void write_string(String str) {
    // Uses the platform default charset, so the byte count can differ from the character count and
    // read_string must decode with the same charset to round-trip.
    byte[] bytes = str.getBytes();
    write_ulong(bytes.length + 1);
    ensureCapacityTo(pos_+bytes.length+1);
    System.arraycopy(bytes, 0, data_, pos_, bytes.length);
    pos_ += bytes.length;
    data_[pos_++] = (byte) 0;
  }

  public synchronized void write_wstring(String wstr) {
    // The length counts two bytes per char plus one; "ab" writes 5, then four data bytes and two
    // zero bytes, which read_wstring turns back into (5 - 1) / 2 = 2 chars.
    write_ulong(wstr.length() * 2 + 1); 
    ensureCapacityTo(pos_ + wstr.length() * 2 + 2);
    char[] chars = new char [wstr.length()]; 
    wstr.getChars(0, wstr.length(), chars, 0); 
    for (int i = 0; i < wstr.length(); i++) { 
      data_[pos_++] = (byte) (chars[i] >>> 8);
      data_[pos_++] = (byte) (chars[i]);
    }
    data_[pos_++] = (byte)0;
    data_[pos_++] = (byte)0;
  }

  /**
   * No alignment is needed for one-byte elements, and capacity for the whole slice is reserved up
   * front.
   */
  public synchronized void write_boolean_array(boolean value[], int offset, int length) {
      ensureCapacityTo(pos_ + length);
      int index = offset;
      while (index < offset + length) {
        data_[pos_++] = value[index++]?((byte)1):((byte)0);
      }
  }

  /**
   * A char above 255 throws DATA_CONVERSION midway, leaving the earlier characters written and
   * pos_ advanced past them.
   */
  public synchronized void write_char_array(char value[], int offset, int length) {
      ensureCapacityTo(pos_ + length);
      int index = offset;
      while (index < offset + length) {
        if (value[index] > 255) {
          throw new DATA_CONVERSION();
        } else {
          data_[pos_++] = (byte)value[index];
        }
        index++;
      }
  }

  /**
   * Aligns once to an even index, then packs every char high byte first without further padding.
   */
  public synchronized void write_wchar_array(char value[], int offset, int length) {
      if (pos_ % 2 != 0) {
        int len =  2 * length + (pos_ % 2);
        ensureCapacityTo(pos_ + len);
        pos_ += (pos_ % 2);
      } else {
        ensureCapacityTo(pos_ + 2 * length);
      }
      int index = offset;
      while (index < offset + length) {
        data_[pos_++] = (byte)(value[index] >>> 8);
        data_[pos_++] = (byte)(value[index]);
        index++;
    }
  }


  /**
   * Copies the slice in one arraycopy; a null array or bad offset throws before pos_ moves.
   */
  public synchronized void write_octet_array(byte value[], int offset, int length) {
      ensureCapacityTo(pos_ + length);
      System.arraycopy(value, offset, data_, pos_, length);
      pos_ += length;
  }

  public synchronized void write_short_array(short value[], int offset, int length) {
      if (pos_ % 2 != 0) {
        int len =  2 * length + (pos_ % 2);
        ensureCapacityTo(pos_ + len);
        pos_ += (pos_ % 2);
      } else {
        ensureCapacityTo(pos_ + 2 * length);
      }
      int index = offset;
      while (index < offset + length) {
        data_[pos_++] = (byte)(value[index] >>> 8);
        data_[pos_++] = (byte)(value[index]);
        index++;
      }
  }


  public synchronized void write_ushort_array(short value[], int offset, int length) {
      write_short_array(value, offset, length);
  }

  public synchronized void write_long_array(int value[], int offset, int length) {
      if (pos_ % 4 != 0) {
        // Reserves the padding plus all elements at once; for pos_ 6 and length 2 that is 4 + 8 -
        // 2 = 10 bytes, pos_ moves to 8 and the values fill 8..15.
        int len =  4 + 4 * length - (pos_ % 4);
        ensureCapacityTo(pos_ + len);
        pos_ += (4 - (pos_ % 4));
      } else {
        ensureCapacityTo(pos_ + 4 * length);
      }
      int index = offset;
      while (index < offset + length) {
        data_[pos_++] = (byte)(value[index] >>> 24);
        data_[pos_++] = (byte)(value[index] >>> 16);
        data_[pos_++] = (byte)(value[index] >>>  8);
        data_[pos_++] = (byte)(value[index]);
        index++;
      }
  }

  public synchronized void write_ulong_array(int value[], int offset, int length) {
      write_long_array(value, offset, length);
  }

  /**
   * Same scheme as write_long_array on eight-byte boundaries; pos_ 3 and length 1 reserve 13 bytes
   * and start writing at 8.
   */
  public synchronized void write_longlong_array(long value[], int offset, int length) {
      if (pos_ % 8 != 0) {
        int len =  8 + 8 * length - (pos_ % 8);
        ensureCapacityTo(pos_ + len);
        pos_ += (8 - (pos_ % 8));
      } else {
        ensureCapacityTo(pos_ + 8 * length);
      }
      int index = offset;
      while (index < offset + length) {
        data_[pos_++] = (byte)(value[index] >>> 56);
        data_[pos_++] = (byte)(value[index] >>> 48);
        data_[pos_++] = (byte)(value[index] >>> 40);
        data_[pos_++] = (byte)(value[index] >>> 32);
        data_[pos_++] = (byte)(value[index] >>> 24);
        data_[pos_++] = (byte)(value[index] >>> 16);
        data_[pos_++] = (byte)(value[index] >>>  8);
        data_[pos_++] = (byte)(value[index]);
        index++;
      }
  }

  public synchronized void write_ulonglong_array(long value[], int offset, int length) {
      write_longlong_array(value, offset, length);
  }

  /**
   * Floats share the long-array alignment and big-endian layout, converted with floatToIntBits.
   */
  public synchronized void write_float_array(float value[], int offset, int length) {
      if (pos_ % 4 != 0) {
        int len =  4 + 4 * length - (pos_ % 4);
        ensureCapacityTo(pos_ + len);
        pos_ += (4 - (pos_ % 4));
      } else {
        ensureCapacityTo(pos_ + 4 * length);
      }
      int index = offset;
      while (index < offset + length) {
        int float_ = Float.floatToIntBits(value[index]);
        data_[pos_++] = (byte)(float_ >>> 24);
        data_[pos_++] = (byte)(float_ >>> 16);
        data_[pos_++] = (byte)(float_ >>>  8);
        data_[pos_++] = (byte)(float_);
        index++;
      }
  }

  public synchronized void write_double_array(double value[], int offset, int length) {
      if (pos_ % 8 != 0) {
        int len =  8 + 8 * length - (pos_ % 8);
        ensureCapacityTo(pos_ + len);
        pos_ += (8 - (pos_ % 8));
      } else {
        ensureCapacityTo(pos_ + 8 * length);
      }
      int index = offset;
      while (index < offset + length) {
        long double_ = Double.doubleToLongBits(value[index]);
        data_[pos_++] = (byte)(double_ >>> 56);
        data_[pos_++] = (byte)(double_ >>> 48);
        data_[pos_++] = (byte)(double_ >>> 40);
        data_[pos_++] = (byte)(double_ >>> 32);
        data_[pos_++] = (byte)(double_ >>> 24);
        data_[pos_++] = (byte)(double_ >>> 16);
        data_[pos_++] = (byte)(double_ >>>  8);
        data_[pos_++] = (byte)(double_);
        index++;
      }
  }

  /**
   * These three complex types are not encoded here and always throw NO_IMPLEMENT.
   */
  public synchronized void write_Object(org.omg.CORBA.Object Object) {
    throw new NO_IMPLEMENT();
  }

  public synchronized void write_TypeCode(org.omg.CORBA.TypeCode TypeCode) {
    throw new NO_IMPLEMENT();
  }

  public synchronized void write_any(org.omg.CORBA.Any Any) {
    throw new NO_IMPLEMENT();
  }

  /**
   * Written as a four-byte length followed by the raw name bytes, matching read_Principal; a null
   * Principal throws NullPointerException.
   */
  public synchronized void write_Principal(org.omg.CORBA.Principal Principal) {
    byte[] d = Principal.name();
    write_ulong(d.length);
    write_octet_array(d, 0, d.length);
  }

  // Writes the byte order flag; false means big-endian.
  public synchronized void writeEndian() {
    write_boolean(false);
  }

  /**
   * No bounds check: reading past the array end throws ArrayIndexOutOfBoundsException rather than
   * MARSHAL, as in the other primitive readers.
   */
  public synchronized boolean read_boolean() {
    if (data_[pos_++] == 0) return false;
    else return true;
  }

  public synchronized char read_char() {
    return (char) (data_[pos_++] & 0xff);
  }

  public synchronized char read_wchar() {
     return (char)read_short();
  }

  public synchronized byte read_octet() {
    return data_[pos_++];
  }

  /**
   * Adds one only when pos_ is odd; bytes 01 02 decode to 258 with swap_ false and 513 with swap_
   * true.
   */
  public synchronized short read_short() {
    pos_ += pos_ % 2;
    if (swap_) {
      return (short) (
        ((0xff &  data_[pos_++])      )  |
        ((0xff & (short)data_[pos_++]) << 8)
      );
    } else {
      return (short) (
        ((0xff & (short)data_[pos_++]) << 8)  |
        ((0xff &  data_[pos_++])      )
      );
    }
  }

  public synchronized short read_ushort() {
    return read_short();
  }

  /**
   * Skips to the next multiple of four before decoding, mirroring write_long, so a matching writer
   * and reader stay in step.
   */
  public synchronized int read_long() {
    if (pos_ % 4 != 0) {
      pos_ += (4 - (pos_ % 4));
    }
    int value;
    if (swap_) {
      value = (
        ((0xff &  (int)data_[pos_++])      )      |
        ((0xff & (int)data_[pos_++]) << 8)  |
        ((0xff & (int)data_[pos_++]) << 16) |
        ((0xff & (int)data_[pos_++]) << 24)
      );
    } else {
      value = (
        ((0xff & (int)data_[pos_++]) << 24) |
        ((0xff & (int)data_[pos_++]) << 16) |
        ((0xff & (int)data_[pos_++]) << 8) |
        ((0xff &  (int)data_[pos_++])              )
      );
    }
    return value;
  }

  public synchronized int read_ulong() {
    return read_long();
  }

  /**
   * The 0xffL mask is needed before shifting so sign extension of negative bytes does not set the
   * high bits.
   */
  public synchronized long read_longlong() {
    if (pos_ % 8 != 0) {
      pos_ += (8 - (pos_ % 8));
    }
    if (swap_) {
      return (
        ((0xffL &  (long)data_[pos_++])      )   |
        ((0xffL & (long)data_[pos_++]) << 8)   |
        ((0xffL & (long)data_[pos_++]) << 16)  |
        ((0xffL & (long)data_[pos_++]) << 24)  |
        ((0xffL & (long)data_[pos_++]) << 32)  |
        ((0xffL & (long)data_[pos_++]) << 40)  |
        ((0xffL & (long)data_[pos_++]) << 48)  |
        ((0xffL & (long)data_[pos_++]) << 56)
      );
    } else {
      return (
        ((0xffL & (long)data_[pos_++]) << 56)   |
        ((0xffL & (long)data_[pos_++]) << 48)   |
        ((0xffL & (long)data_[pos_++]) << 40)   |
        ((0xffL & (long)data_[pos_++]) << 32)   |
        ((0xffL & (long)data_[pos_++]) << 24)   |
        ((0xffL & (long)data_[pos_++]) << 16)   |
        ((0xffL & (long)data_[pos_++]) << 8)    |
        ((0xffL &  (long)data_[pos_++])      )
      );
    }
  }

  public synchronized long read_ulonglong() {
    return read_longlong();
  }

  public synchronized float read_float() {
    return Float.intBitsToFloat(read_long());
  }

  public synchronized double read_double() {
    return Double.longBitsToDouble(read_longlong());
  }

  /**
   * Expects the write_string layout: a length that includes the trailing zero, the bytes, then the
   * zero.
   */
  public synchronized String read_string() {
    int len = read_ulong();
    // Rejects zero, negative or oversized lengths; the bound uses data_.length, not len_, so bytes
    // past len_ can still be accepted.
    if (len <= 0 || len > data_.length - pos_) throw new MARSHAL();
    len--;
    // Decoded with the platform default charset before the bytes are scanned, and the scan below
    // still advances pos_.
    String str = new String(data_, pos_, len);
    for (int i = 0; i < len; i++) {
      if (data_[pos_++] == 0) {
        throw new MARSHAL();
      }
    }
    // The byte after the text must be the zero terminator; an embedded or missing zero throws
    // MARSHAL with pos_ already advanced.
    if (data_[pos_++] != 0) {
      throw new MARSHAL();
    }
    return str;
  }

  /**
   * Decodes the write_wstring layout, with the length covering two bytes per char plus one.
   */
  public synchronized String read_wstring() {
    int len = read_ulong();
    // The extra one accounts for the second terminator byte beyond the counted length.
    if (len <= 0 || len + 1 > data_.length - pos_) throw new MARSHAL();
    len--;
    // Turns the counted length into a char count; 5 becomes 4 and then 2 chars, and an even length
    // loses its odd half byte.
    len = len / 2;
    char[] chars = new char[len];
    read_wchar_array(chars, 0, len);
    String wstr = new String(chars, 0, len);
    for (int i = 0; i < len; i++) {
      if (chars[i] == 0) {
        throw new MARSHAL(); 
      }
    }
    // Both terminator bytes must be zero; the second is read only if the first is zero.
    if ((data_[pos_++] != 0) || (data_[pos_++] != 0)) {
      throw new MARSHAL();
    }
    return wstr;
  }


   /**
    * Reads one byte per element with no alignment; any nonzero byte becomes true.
    */
   public synchronized void read_boolean_array(boolean value[], int offset, int length) {
       int index = offset;
       while (index < offset + length) {
         value[index++] = data_[pos_++]==0?false:true;
       }
  }

   public synchronized void read_char_array(char value[], int offset, int length) {
       int index = offset;
       while (index < offset + length) {
         value[index++] = (char)(data_[pos_++] & 0xff);
       }
  }

   /**
    * Aligns to an even index once, then decodes each char in the order chosen by swap_.
    */
   public synchronized void read_wchar_array(char value[], int offset, int length) {
       if (pos_ % 2 != 0) {
         pos_++;
       }
       if (swap_) {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (char) (
             ((0xff &  (char)data_[pos_++])      )      |
             ((0xff &  (char)data_[pos_++]) << 8)
           );
         }
       } else {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (char) (
             ((0xff & (char)data_[pos_++]) << 8)   |
             ((0xff & (char)data_[pos_++])      )
           );
         }
       }
  }

   /**
    * Copies bytes without alignment; the target array must hold offset + length elements or
    * arraycopy throws.
    */
   public synchronized void read_octet_array(byte value[], int offset, int length) {
     System.arraycopy(data_, pos_, value, offset, length);
     pos_ += length;
  }

   /**
    * Shares read_short's byte order logic but pads only once for the whole slice.
    */
   public synchronized void read_short_array(short value[], int offset, int length) {
       if (pos_ % 2 != 0) {
         pos_++;
       }
       if (swap_) {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (short) (
             ((0xff  & (short)data_[pos_++])       ) |
             ((0xff  & (short)data_[pos_++]) << 8 )
           );
         }
       } else {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (short) (
             ((0xff  & (short)data_[pos_++]) << 8 ) |
             ((0xff  & (short)data_[pos_++])      )
           );
         }
       }
  }

   public synchronized void read_ushort_array(short value[], int offset, int length) {
       read_short_array(value, offset, length);
  }

   /**
    * Pads to a four-byte boundary once, matching write_long_array, so writer and reader agree on
    * where the first element starts.
    */
   public synchronized void read_long_array(int value[], int offset, int length) {
       if (pos_ % 4 != 0) {
         pos_ += (4 - (pos_ % 4));
       }
       if (swap_) {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (
             ((0xff & (int)data_[pos_++])      ) |
             ((0xff & (int)data_[pos_++]) << 8) |
             ((0xff & (int)data_[pos_++]) << 16) |
             ((0xff & (int)data_[pos_++]) << 24)
           );
         }
       } else {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (
             ((0xff & (int)data_[pos_++]) << 24) |
             ((0xff & (int)data_[pos_++]) << 16) |
             ((0xff & (int)data_[pos_++]) << 8) |
             ((0xff & (int)data_[pos_++])      )
           );
         }
       }
  }

   public synchronized void read_ulong_array(int value[], int offset, int length) {
       read_long_array(value, offset, length);
  }

   public synchronized void read_longlong_array(long value[], int offset, int length) {
       if (pos_ % 8 != 0) {
         pos_ += (8 - (pos_ % 8));
       }
       if (swap_) {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (
             ((0xffL &  (long)data_[pos_++])      )    |
             ((0xffL & (long)data_[pos_++]) << 8)     |
             ((0xffL & (long)data_[pos_++]) << 16)  |
             ((0xffL & (long)data_[pos_++]) << 24)  |
             ((0xffL & (long)data_[pos_++]) << 32)  |
             ((0xffL & (long)data_[pos_++]) << 40)  |
             ((0xffL & (long)data_[pos_++]) << 48)  |
             ((0xffL & (long)data_[pos_++]) << 56)
           );
         }
       } else {
         int index = offset;
         while (index < offset + length) {
           value[index++] = (
             ((0xffL & (long)data_[pos_++]) << 56)   |
             ((0xffL & (long)data_[pos_++]) << 48)   |
             ((0xffL & (long)data_[pos_++]) << 40)   |
             ((0xffL & (long)data_[pos_++]) << 32)   |
             ((0xffL & (long)data_[pos_++]) << 24)   |
             ((0xffL & (long)data_[pos_++]) << 16)   |
             ((0xffL & (long)data_[pos_++]) << 8)    |
             ((0xffL &  (long)data_[pos_++])      )
           );
         }
       }
  }

   public synchronized void read_ulonglong_array(long value[], int offset, int length) {
       read_longlong_array(value, offset, length);
  }

   public synchronized void read_float_array(float value[], int offset, int length) {
       if (pos_ % 4 != 0) {
         pos_ += (4 - (pos_ % 4));
       }
       if (swap_) {
         int index = offset;
         while (index < offset + length) {
           value[index++] = Float.intBitsToFloat(
             ((0xff & (int)data_[pos_++])      ) |
             ((0xff & (int)data_[pos_++]) << 8 ) |
             ((0xff & (int)data_[pos_++]) << 16) |
             ((0xff & (int)data_[pos_++]) << 24)
           );
         }
       } else {
         int index = offset;
         while (index < offset + length) {
           value[index++] = Float.intBitsToFloat(
             ((0xff & (int)data_[pos_++]) << 24) |
             ((0xff & (int)data_[pos_++]) << 16) |
             ((0xff & (int)data_[pos_++]) << 8 ) |
             ((0xff & (int)data_[pos_++])      )
           );
         }
       }
  }

   public synchronized void read_double_array(double value[], int offset, int length) {
       if (pos_ % 8 != 0) {
         pos_ += (8 - (pos_ % 8));
       }
       if (swap_) {
         int index = offset;
         while (index < offset + length) {
           value[index++] = Double.longBitsToDouble(
             ((0xffL &  (long)data_[pos_++])      )    |
             ((0xffL & (long)data_[pos_++]) << 8)     |
             ((0xffL & (long)data_[pos_++]) << 16)  |
             ((0xffL & (long)data_[pos_++]) << 24)  |
             ((0xffL & (long)data_[pos_++]) << 32)  |
             ((0xffL & (long)data_[pos_++]) << 40)  |
             ((0xffL & (long)data_[pos_++]) << 48)  |
             ((0xffL & (long)data_[pos_++]) << 56)
           );
         }
       } else {
         int index = offset;
         while (index < offset + length) {
           value[index++] = Double.longBitsToDouble(
             ((0xffL & (long)data_[pos_++]) << 56)   |
             ((0xffL & (long)data_[pos_++]) << 48)   |
             ((0xffL & (long)data_[pos_++]) << 40)   |
             ((0xffL & (long)data_[pos_++]) << 32)   |
             ((0xffL & (long)data_[pos_++]) << 24)   |
             ((0xffL & (long)data_[pos_++]) << 16)   |
             ((0xffL & (long)data_[pos_++]) << 8)    |
             ((0xffL &  (long)data_[pos_++])      )
           );
         }
       }
  }

  public synchronized org.omg.CORBA.Object read_Object() {
    throw new NO_IMPLEMENT();
  }

  public synchronized org.omg.CORBA.TypeCode read_TypeCode() {
    throw new NO_IMPLEMENT();
  }

  public synchronized org.omg.CORBA.Any read_any() {
    throw new NO_IMPLEMENT();
  }

  /**
   * Reads the length, checks it against the array, then hands the bytes to a new Principal through
   * name; a zero length yields an empty name.
   */
  public synchronized org.omg.CORBA.Principal read_Principal() {
    int len = read_ulong();
    // Unlike read_string, zero is allowed here since no terminator is part of the count.
    if (len < 0 || len > data_.length - pos_) throw new MARSHAL();
    byte[] bytes = new byte[len];
    read_octet_array(bytes, 0, bytes.length);
    dalreria.corba.Principal principal = new dalreria.corba.Principal();
    principal.name(bytes);
    return principal;
  }

  // Reads the byte order flag; true means little-endian data follows.
  public void readEndian() {
    // Must run before reading any multibyte value whose byte order the flag describes; it changes
    // how every later read decodes.
    swap_ = read_boolean();
  }
}
