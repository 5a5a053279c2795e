/*
 * Typed minor codes for BAD_PARAM, such as the BadLength and BadValue codes MechUtil passes when
 * it rejects arguments; each instance registers itself in a 22-slot table keyed by its number.
 */
package dalreria.corba;

public final class MinorBadParam {
 /**
  * Declared ahead of every constant so the table exists when their constructors run during static
  * initialization; moving it below them would fail with NullPointerException.
  */
 private static MinorBadParam[] values_ = new MinorBadParam[22];
 private int value_;

 /**
  * Fills slot 0, so from_int(0) returns this instance rather than null.
  */
 private static final MinorBadParam dummy = new MinorBadParam(0);

 public static final int _Unknown = 1;
 public static final MinorBadParam Unknown = new MinorBadParam(_Unknown);
 public static final int _BadValue = 2;
 public static final MinorBadParam BadValue = new MinorBadParam(_BadValue);
 public static final int _BadLength = 3;
 public static final MinorBadParam BadLength = new MinorBadParam(_BadLength);
 public static final int _GSSError = 10;
 public static final MinorBadParam GSSError = new MinorBadParam(_GSSError);
 public static final int _Credentials = 4;
 public static final MinorBadParam Credentials = new MinorBadParam(_Credentials);
 public static final int _AssociationOptions = 5;
 public static final MinorBadParam AssociationOptions = new MinorBadParam(_AssociationOptions);
 public static final int _CommunicationDirection = 6;
 public static final MinorBadParam CommunicationDirection = new MinorBadParam(_CommunicationDirection);
 public static final int _DelegationMode = 7;
 public static final MinorBadParam DelegationMode = new MinorBadParam(_DelegationMode);
 public static final int _TrustedAuthority = 11;
 public static final MinorBadParam TrustedAuthority = new MinorBadParam(_TrustedAuthority);
 public static final int _SecurityContext = 8;
 public static final MinorBadParam SecurityContext = new MinorBadParam(_SecurityContext);
 public static final int _ObjectIsLocal = 9;
 public static final MinorBadParam ObjectIsLocal = new MinorBadParam(_ObjectIsLocal);


 public int value() {
  return value_;
 }

 /**
  * Unused numbers between 1 and 21, such as 12, give null; anything outside 0..21 throws
  * ArrayIndexOutOfBoundsException.
  */
 public static MinorBadParam from_int(int value) {
  return values_[value];
 }

 private MinorBadParam(int value) {
  MinorBadParam.values_[value] = this;
  value_ = value;
 }
}
