// Stand-in for the com.ooc ORB: its org.omg.CORBA.ImplementationDef (implementation repository).
package org.omg.CORBA;

public interface ImplementationDef
{
}
