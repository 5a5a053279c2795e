// Stand-in for the com.ooc ORB: the OCI byte buffer that transports receive into and send from.
package com.ooc.OCI;

/**
 * A byte array with a length and a position. The backing array may be longer than length();
 * receive and send work on the bytes from pos() to length().
 */
public final class Buffer
{
    private byte[] data_;
    private int len_;
    private int pos_;

    public
    Buffer()
    {
        data_ = new byte[0];
    }

    /**
     * A buffer of n bytes, positioned at 0.
     */
    public
    Buffer(int n)
    {
        data_ = new byte[n];
        len_ = n;
    }

    /**
     * The backing array itself, not a copy.
     */
    public byte[]
    data()
    {
        return data_;
    }

    /**
     * Adopts d (no copy) with len bytes in use and positions the buffer at 0.
     */
    public void
    data(byte[] d, int len)
    {
        data_ = d;
        len_ = len;
        pos_ = 0;
    }

    public int
    length()
    {
        return len_;
    }

    public int
    pos()
    {
        return pos_;
    }

    public void
    pos(int pos)
    {
        pos_ = pos;
    }

    public int
    rest_length()
    {
        return len_ - pos_;
    }

    public void
    advance(int n)
    {
        pos_ += n;
    }

    public boolean
    is_full()
    {
        return pos_ >= len_;
    }

    /**
     * Makes the buffer n bytes long, keeping the bytes already there and the position.
     */
    public void
    realloc(int n)
    {
        if (n > data_.length)
        {
            byte[] d = new byte[n];
            System.arraycopy(data_, 0, d, 0, len_);
            data_ = d;
        }
        len_ = n;
    }
}
