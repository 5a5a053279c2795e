/*
 * Mechanism initializer that can additionally hand out a Vault.
 */
package dalreria.corba;

import org.omg.SecurityReplaceable.Vault;

public interface SECIOPMechanismInitializer extends MechanismInitializer {
  public Vault get_vault();
}
