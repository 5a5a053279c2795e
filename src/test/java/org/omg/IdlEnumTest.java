/*
 * Checks the generated IDL enum classes against their integer values: each listed constant must
 * have a value equal to its position, and from_int must return that same instance. Out-of-range
 * input to the Security enums is refused with BAD_PARAM, while MsgType returns null for any octet
 * it does not know.
 */
package org.omg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import org.junit.jupiter.api.Test;
import org.omg.SECIOP.MsgType;
import org.omg.Security.AssociationStatus;
import org.omg.Security.AuthenticationStatus;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.CredentialsType;
import org.omg.Security.DelegationDirective;
import org.omg.Security.DelegationMode;
import org.omg.Security.DelegationState;
import org.omg.Security.QOP;
import org.omg.Security.SecurityFeature;

/**
 * The IDL enums: the library switches on value() with the _X constants as case labels and
 * compares from_int results by reference, so both must agree with the constant table.
 */
class IdlEnumTest {

  /** Checks that inOrder[i] has value i and that from_int(i) hands back that same instance. */
  @SafeVarargs
  private static <T> void assertTable(IntFunction<T> fromInt, ToIntFunction<T> value, T... inOrder) {
    // Walks the constants in declaration order, so position i is both the expected value and the
    // argument to from_int; for example QOP.SecQOPIntegrity is second, so it must have value 1 and
    // from_int(1) must be that exact object.
    for (int i = 0; i < inOrder.length; i++) {
      assertEquals(i, value.applyAsInt(inOrder[i]));
      // assertSame rather than assertEquals, because callers compare from_int results with ==
      // against the constants.
      assertSame(inOrder[i], fromInt.apply(i));
    }
  }

  @Test
  void fromIntReturnsTheSingletonOfEachValue() {
    assertTable(AssociationStatus::from_int, AssociationStatus::value,
        AssociationStatus.SecAssocSuccess, AssociationStatus.SecAssocFailure, AssociationStatus.SecAssocContinue);
    assertTable(AuthenticationStatus::from_int, AuthenticationStatus::value,
        AuthenticationStatus.SecAuthSuccess, AuthenticationStatus.SecAuthFailure,
        AuthenticationStatus.SecAuthContinue, AuthenticationStatus.SecAuthExpired);
    assertTable(CommunicationDirection::from_int, CommunicationDirection::value,
        CommunicationDirection.SecDirectionBoth, CommunicationDirection.SecDirectionRequest,
        CommunicationDirection.SecDirectionReply);
    assertTable(CredentialsType::from_int, CredentialsType::value,
        CredentialsType.SecOwnCredentials, CredentialsType.SecReceivedCredentials, CredentialsType.SecTargetCredentials);
    assertTable(DelegationDirective::from_int, DelegationDirective::value,
        DelegationDirective.Delegate, DelegationDirective.NoDelegate);
    assertTable(DelegationMode::from_int, DelegationMode::value,
        DelegationMode.SecDelModeNoDelegation, DelegationMode.SecDelModeSimpleDelegation,
        DelegationMode.SecDelModeCompositeDelegation);
    assertTable(DelegationState::from_int, DelegationState::value,
        DelegationState.SecInitiator, DelegationState.SecDelegate);
    assertTable(QOP::from_int, QOP::value,
        QOP.SecQOPNoProtection, QOP.SecQOPIntegrity, QOP.SecQOPConfidentiality, QOP.SecQOPIntegrityAndConfidentiality);
    // Same order as the feature indexes of dalreria.corba.SecurityFeatures.
    assertTable(SecurityFeature::from_int, SecurityFeature::value,
        SecurityFeature.SecNoDelegation, SecurityFeature.SecSimpleDelegation, SecurityFeature.SecCompositeDelegation,
        SecurityFeature.SecNoProtection, SecurityFeature.SecIntegrity, SecurityFeature.SecConfidentiality,
        SecurityFeature.SecIntegrityAndConfidentiality, SecurityFeature.SecDetectReplay,
        SecurityFeature.SecDetectMisordering, SecurityFeature.SecEstablishTrustInTarget,
        SecurityFeature.SecEstablishTrustInClient);
  }

  @Test
  void caseLabelsSelectTheMatchingConstant() {
    // As SECIOP_Context switches on the status a vault returns.
    String[] seen = new String[3];
    for (int i = 0; i < 3; i++) {
      // Round trip through from_int and value() into the switch; if the _X labels disagreed with
      // the instances' values, a case would land in the wrong arm or the default.
      switch (AssociationStatus.from_int(i).value()) {
        case AssociationStatus._SecAssocSuccess: seen[i] = "success"; break;
        case AssociationStatus._SecAssocFailure: seen[i] = "failure"; break;
        case AssociationStatus._SecAssocContinue: seen[i] = "continue"; break;
        default: seen[i] = "none";
      }
    }
    // The joined order ties 0, 1 and 2 each to its own arm.
    assertEquals("success,failure,continue", String.join(",", seen));
  }

  @Test
  void outOfRangeValuesAreRefused() {
    // QOP has four values, 0 to 3, so 4 is the first invalid one; the DelegationMode call shows
    // negative input is refused too.
    assertThrows(org.omg.CORBA.BAD_PARAM.class, () -> QOP.from_int(4));
    assertThrows(org.omg.CORBA.BAD_PARAM.class, () -> DelegationMode.from_int(-1));
  }

  @Test
  void msgTypeLeavesUnknownHeaderOctetsToTheConnection() {
    // Six message types fill 0 to 5.
    assertTable(MsgType::from_int, MsgType::value,
        MsgType.MTEstablishContext, MsgType.MTCompleteEstablishContext, MsgType.MTContinueEstablishContext,
        MsgType.MTDiscardContext, MsgType.MTMessageError, MsgType.MTMessageInContext);
    // The multiplexers pass the raw header octet, which may be any byte.
    assertNull(MsgType.from_int(6));
    // The cast and widening give -16, a negative octet value that also maps to null instead of
    // throwing.
    assertNull(MsgType.from_int((byte) 0xF0));
  }
}
