/*
 * Configures a SECIOP server whose mechanism_initializer property names a class that does not
 * exist. It checks that init_with_boa fails with INITIALIZE and that the message carries the
 * ClassNotFoundException for that name.
 */
package dalreria.seciop;

import static org.junit.jupiter.api.Assertions.*;

import dalreria.SL2;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.INITIALIZE;

/**
 * A mechanism initializer the caller names must exist, unlike the optional default one.
 */
class SeciopMechanismInitializerTest {

    @Test
    void unknownMechanismInitializerClassFailsInit() {
	Properties props = new Properties();
	props.put("dalreria.seciop", "server");
	props.put("dalreria.seciop.host", "127.0.0.1");
	props.put("dalreria.seciop.mechanism_initializer.x", "dalreria.seciop.NoSuchMechanismInitializer");
	INITIALIZE e = assertThrows(INITIALIZE.class, () -> SL2.init_with_boa(new String[0], props));
	assertTrue(e.getMessage().contains("ClassNotFoundException: dalreria.seciop.NoSuchMechanismInitializer"),
		   e.getMessage());
    }
}
