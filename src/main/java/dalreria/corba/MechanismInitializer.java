package dalreria.corba;

import java.util.Properties;

import org.omg.CORBA.BOA;
import org.omg.CORBA.ORB;

/**
 * The interface that mechanism initializers should implement.
 */
public interface MechanismInitializer {
 /** Initialize the mechanism.
  */
 void init(ORB orb, BOA boa, Properties props);
}
