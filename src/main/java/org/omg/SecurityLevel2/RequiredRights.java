/*
 * Required-rights object: a CORBA Object with no operations of its own.
 */
package org.omg.SecurityLevel2;

public interface RequiredRights extends org.omg.CORBA.Object
{
}
