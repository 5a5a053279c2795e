/*
 * Checks MechUtil's static mechanism table: the key list, and mapping between symbolic mechanism
 * strings and numeric crypto profiles in both directions. It also checks the preferred component
 * tag and which mechanisms support which, including BAD_PARAM on an unknown generic name and on a
 * registration with these arguments.
 */
package dalreria.corba;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.BAD_PARAM;

class MechUtilTest {

    @Test
    void mechanismTableAndProfiles() {
	// Keys come in pairs, name then number: IIOP 1, Kerberos 17, SSL 20.
	assertArrayEquals(new String[] {"IIOP", "1", "Kerberos", "17", "SSL", "20"},
			  MechUtil.getMechanismKeys());
	// Profile numbers 1 and 2 become the two cipher names, in order, after the mechanism name.
	assertEquals("SSL_IAIK,SSL_RSA_WITH_NULL_MD5,SSL_RSA_WITH_NULL_SHA",
		     MechUtil.getSymbolicMechanism("SSL_IAIK", new short[] {1, 2}));
	// The reverse direction: the names after the first comma become their numbers, in order.
	assertArrayEquals(new short[] {16, 11},
			  MechUtil.getCryptoProfile("Kerberos_MIT,DES_CBC_CRC,DES_CBC_MD5"));
	assertArrayEquals(new short[] {25, 23}, MechUtil.getCryptoProfile(MechUtil.SSL_DH_ANON_EXPORT_MECH));
	// A numeric entry (10) is replaced by its name; entries already given as names stay as they
	// are.
	assertEquals("Kerberos_KTC,DES_CBC_DES_MAC,MD5", MechUtil.resolveMechanism("Kerberos_KTC,10,MD5"));
	assertNull(MechUtil.getCryptoProfile("Unknown,1"));
	assertEquals(20, MechUtil.getPreferredComponentTag("SSL_IAIK"));
    }

    @Test
    void supportRules() {
	// Support goes one way: the full DHE_DSS mechanism supports its export form, but the export
	// form does not support the full one.
	assertTrue(MechUtil.mechSupportsMech(MechUtil.SSL_DHE_DSS_MECH, MechUtil.SSL_DHE_DSS_EXPORT_MECH));
	assertFalse(MechUtil.mechSupportsMech(MechUtil.SSL_DHE_DSS_EXPORT_MECH, MechUtil.SSL_DHE_DSS_MECH));
	assertFalse(MechUtil.mechSupportsMech("SSL", "SSL_IAIK"));
	assertTrue(MechUtil.mechSupportsCommonMech(MechUtil.SSL_DH_ANON_MECH, MechUtil.SSL_DH_ANON_EXPORT_MECH));
	assertFalse(MechUtil.mechSupportsCommonMech(MechUtil.SSL_DH_ANON_MECH, MechUtil.SSL_DHE_DSS_MECH));
	// A generic mechanism given by number matches its name; an unknown generic name throws
	// BAD_PARAM rather than returning false.
	assertTrue(MechUtil.genericMechSupportsMech("1", "IIOP"));
	assertThrows(BAD_PARAM.class, () -> MechUtil.genericMechSupportsMech("Nope", "IIOP"));
	assertThrows(BAD_PARAM.class,
		     () -> MechUtil.registerMechanism("X", new int[0], new String[] {"X"}, new String[] {"1"}, new String[0]));
    }
}
