/*
 * Keeps an ordered list of connector factories and chooses one for an IOR. New factories go to the
 * front, and lookup returns the first one whose consider_with_policies accepts the profile, so the
 * most recently added match wins. Factories leave the list through remove_factory when their
 * connection closes.
 */
package dalreria.seciop;

import com.ooc.OCI.ConFactory;
import com.ooc.OCI.ConFactoryRegistry;

import java.util.Vector;

import dalreria.corba.LocalObject;

import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

public class SECIOP_OCI_ConFactoryRegistry extends LocalObject implements ConFactoryRegistry {

  int protocol_tag_;
  int profile_tag_;
  int lower_factpry_tag_;
  Vector factories_;

  public void add_factory(ConFactory factory) {
    factories_.insertElementAt(factory,0);
  }

  public ConFactory get_factory(IOR profile) {
    return get_factory_with_policies(profile,new Policy[0]);
  }

  public ConFactory get_factory_with_policies(IOR profile, Policy[] policies) {
    if (dalreria.util.Debug.debug)
      dalreria.util.Debug.println("SECIOP","SECIOP_OCI_ConFactoryRegistry: get_factory_with_policies");
    ConFactory factory = null;
    // If no factory accepts the profile, the result is null.
    for (int i=0;i<factories_.size();i++){
      ConFactory f = (ConFactory) factories_.elementAt(i);
      if (dalreria.util.Debug.debug)
	dalreria.util.Debug.println("SECIOP","considering: " + f);
      if (f.consider_with_policies(profile,policies)) {
	if (dalreria.util.Debug.debug)
          dalreria.util.Debug.println("SECIOP","got: " + f);
	factory = f;
	break;
      }
    }
    return factory;
  }

  public ConFactory[] get_factories() {
    ConFactory[] result = new ConFactory[factories_.size()];
    int i;
    for (i = 0;i<factories_.size();i++){
      result[i] = (ConFactory) factories_.elementAt(i);
    };
    return result;
  }

  public boolean equivalent(IOR ior1, IOR ior2) {
    int i;
    for (i = 0;i<factories_.size();i++){
      ConFactory fact = (ConFactory) factories_.elementAt(i);
      // The IORs count as equivalent if any one factory says they are.
      if (fact.equivalent(ior1,ior2)) {
 	return true;
      }
    }
    return false;
  }

  public int hash(IOR ior, int bound) {
    // The mask clears the sign bit, so the remainder is never negative: a hashCode of -5 becomes
    // 2147483643, which gives 3 for a bound of 10. A bound of 0 throws ArithmeticException.
    return (ior.hashCode() & 0x7fffffff) % bound;
  }

  public SECIOP_OCI_ConFactoryRegistry(int protocol_tag, int profile_tag){
    factories_ = new Vector();
    protocol_tag_ = protocol_tag;
    profile_tag_ = profile_tag;
  }

    /**
     * Factory no longer available
     */
  void remove_factory(ConFactory f) {
    // Removes the first equal entry and does nothing if the factory is absent.
    factories_.removeElement(f);
  }

}
