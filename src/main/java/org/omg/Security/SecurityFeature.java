/*
 * Enumerates eleven security features as objects with sequential codes 0 to 10, kept in an
 * eleven-slot values_ array at the index of their code. value() returns the code and from_int
 * turns a code back into the registered constant. The codes are plain indices, not the
 * AssociationOptions bits: SecIntegrity is 4 here, while the Integrity bit is 0x2.
 */
package org.omg.Security;

public final class SecurityFeature
{
  // must be initialized before the constants below register themselves
  private static SecurityFeature[] values_ = new SecurityFeature[11];
  public static final int _SecNoDelegation = 0;
  public static final SecurityFeature SecNoDelegation = new SecurityFeature(_SecNoDelegation);
  public static final int _SecSimpleDelegation = 1;
  public static final SecurityFeature SecSimpleDelegation = new SecurityFeature(_SecSimpleDelegation);
  public static final int _SecCompositeDelegation = 2;
  public static final SecurityFeature SecCompositeDelegation = new SecurityFeature(_SecCompositeDelegation);
  public static final int _SecNoProtection = 3;
  public static final SecurityFeature SecNoProtection = new SecurityFeature(_SecNoProtection);
  public static final int _SecIntegrity = 4;
  public static final SecurityFeature SecIntegrity = new SecurityFeature(_SecIntegrity);
  public static final int _SecConfidentiality = 5;
  public static final SecurityFeature SecConfidentiality = new SecurityFeature(_SecConfidentiality);
  public static final int _SecIntegrityAndConfidentiality = 6;
  public static final SecurityFeature SecIntegrityAndConfidentiality = new SecurityFeature(_SecIntegrityAndConfidentiality);
  public static final int _SecDetectReplay = 7;
  public static final SecurityFeature SecDetectReplay = new SecurityFeature(_SecDetectReplay);
  public static final int _SecDetectMisordering = 8;
  public static final SecurityFeature SecDetectMisordering = new SecurityFeature(_SecDetectMisordering);
  public static final int _SecEstablishTrustInTarget = 9;
  public static final SecurityFeature SecEstablishTrustInTarget = new SecurityFeature(_SecEstablishTrustInTarget);
  public static final int _SecEstablishTrustInClient = 10;
  public static final SecurityFeature SecEstablishTrustInClient = new SecurityFeature(_SecEstablishTrustInClient);

  public int value ()
  {
    return value_;
  }

  public static SecurityFeature from_int (int value)
  {
    // Codes below 0 or above 10 raise BAD_PARAM, so from_int(11) fails while from_int(10) returns
    // SecEstablishTrustInClient.
    if (value < 0 || value >= values_.length || values_[value] == null)
      throw new org.omg.CORBA.BAD_PARAM ();
    return values_[value];
  }

  protected SecurityFeature (int value)
  {
    // Each constructor call overwrites the slot at its code, so two objects with one code leave
    // only the later one reachable through from_int.
    values_[value] = this;
    value_ = value;
  }

  private int value_ = 0;
}
