/*
 * Level-1 security Current: it only queries security attributes by type.
 */
package org.omg.SecurityLevel1;

public interface Current extends org.omg.CORBA.Current
{
    public org.omg.Security.SecAttribute[] get_attributes(final org.omg.Security.AttributeType[] attributes);
}
