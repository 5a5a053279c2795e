/*
 * Operations side of ConstructionPolicy, adding make_domain_manager to the Policy operations.
 */
package org.omg.CORBA;

public interface ConstructionPolicyOperations 
    extends PolicyOperations
{
    public void make_domain_manager(
       String object_type, boolean constr_policy);
}
