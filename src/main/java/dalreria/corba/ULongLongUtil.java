/*
 * Converts a Java long to and from the two 32-bit halves of the OMG ulonglong structures used by
 * SECIOP and TimeBase, including the time field of UtcT. The long is read as unsigned, so negative
 * values stand for 2^63 and above.
 */
package dalreria.corba;

public class ULongLongUtil {
    public static org.omg.SECIOP.ulonglong ull(long l) {
        // Puts bits 0 to 31 in the low word and bits 32 to 63 in the high word. For example,
        // 0x100000002 gives low 2 and high 1.
        org.omg.SECIOP.ulonglong ull =
            new org.omg.SECIOP.ulonglong(
                        ((int)(l & 0xffffffffL)),
                        ((int)((l & ~0xffffffffL) >> 32)));
        return ull;
    }
    public static long tolong(org.omg.SECIOP.ulonglong ull) {
        // Masks low with 0xffffffffL so that a low word of -1 does not sign-extend and overwrite
        // the high half.
        return ((long)ull.high << 32) | (((long)ull.low) & 0xffffffffL);
    }
    public static long tolong(org.omg.TimeBase.ulonglong ull) {
        return ((long)ull.high << 32) | (((long)ull.low) & 0xffffffffL);
    }
    public static long utct2time(org.omg.TimeBase.UtcT utc) {
        return ((((long)utc.time.low) & 0xffffffffL) |
                (((long)utc.time.high) << 32));
    }
    public static org.omg.TimeBase.UtcT time2utct(long l) {
        org.omg.TimeBase.ulonglong time =
            new org.omg.TimeBase.ulonglong(
                (int)(l & 0xffffffffL), (int)(l >>> 32));
        // Fills time from the long and sets the remaining three UtcT fields to zero.
        return new org.omg.TimeBase.UtcT(time, 0, (short)0, (short)0);
    }
}
