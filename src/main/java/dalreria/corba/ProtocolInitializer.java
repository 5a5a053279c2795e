/*
 * Contract for setting up a protocol against an ORB, BOA and properties, and supplying a Vault.
 */
package dalreria.corba;

import java.util.Properties;

import org.omg.CORBA.BOA;
import org.omg.CORBA.ORB;
import org.omg.SecurityReplaceable.Vault;

public interface ProtocolInitializer {
  public void init(ORB orb, BOA boa, Properties props, 
		   VendorInitializer vendor_init);
  public Vault get_vault();
}
