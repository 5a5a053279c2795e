/*
 * Policy interface adding make_domain_manager, which takes an object type name and flag.
 */
package org.omg.CORBA;

public interface ConstructionPolicy
    extends Policy
{
    public void make_domain_manager(
      String object_type,  boolean constr_policy);
}
