/*
 * Per object type, set_mechanisms stores mechanism names that get_mechanisms reads back.
 */
package org.omg.SecurityAdmin;

public interface MechanismUsePolicyOperations extends org.omg.CORBA.PolicyOperations
{
    public void set_mechanisms(String object_type, String[] mechanisms);
    public String[] get_mechanisms(String object_type);
}
