/*
 * Typed minor codes for BAD_OPERATION; each constructor call stores the instance in a static table
 * at its number, so from_int returns the shared constant.
 */
package dalreria.corba;

public final class MinorBadOperation {
 private static MinorBadOperation[] values_ = new MinorBadOperation[22];
 private int value_;

 private static final MinorBadOperation dummy = new MinorBadOperation(0);

 public static final int _Credentials = 1;
 public static final MinorBadOperation Credentials = new MinorBadOperation(_Credentials);
 public static final int _SecurityContext = 2;
 public static final MinorBadOperation SecurityContext = new MinorBadOperation(_SecurityContext);

 public int value() {
  return value_;
 }

 /**
  * Numbers with no constant give null; numbers below 0 or above 21 throw
  * ArrayIndexOutOfBoundsException.
  */
 public static MinorBadOperation from_int(int value) {
  return values_[value];
 }

 private MinorBadOperation(int value) {
  MinorBadOperation.values_[value] = this;
  value_ = value;
 }
}
