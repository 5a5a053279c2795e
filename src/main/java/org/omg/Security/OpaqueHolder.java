package org.omg.Security;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Provides a mechanism for passing Opaque values to objects.
 */
public final class OpaqueHolder implements Streamable {

  /**
   * The byte array value.
   */
  public byte[] value = null;

  /**
   * Initialize this holder.
   */
  public OpaqueHolder() {
  }

  /**
   * Initialize the value with the given byte array.
   * @param initial The value to use.
   */
  public OpaqueHolder(byte[] initial) {
    // The array is kept by reference, not copied, so later changes the caller makes to it show
    // here and are what _write sends.
    this.value = initial;
  }

  /**
   * Read in this byte array from a stream.
   * @param stream The stream to read from.
   */
  @Override
  public void _read(InputStream stream) {
    // This replaces the reference outright, so anyone still holding the earlier array does not see
    // the newly read bytes.
    this.value = OpaqueHelper.read(stream);
  }

  /**
   * Write out this byte array to a stream.
   * @param stream The stream to write to.
   */
  @Override
  public void _write(OutputStream stream) {
    OpaqueHelper.write(stream, this.value);
  }

  /**
   * Return the compatible TypeCode with this data type.
   * @return The compatible TypeCode.
   */
  @Override
  public TypeCode _type() {
    return (OpaqueHelper.type());
  }
}
