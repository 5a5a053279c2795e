package org.omg.SecurityAdmin;

public interface SecureInvocationPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * options is an AssociationOptions bit set held in a Java short.
     */
    public void set_association_options(String object_type, org.omg.Security.RequiresSupports requires_supports, org.omg.Security.CommunicationDirection direction, short options);
    public short get_association_options(String object_type, org.omg.Security.RequiresSupports requires_supports, org.omg.Security.CommunicationDirection direction);
}
