// Stand-in for the com.ooc ORB: its org.omg.CORBA.BOA, the Basic Object Adapter type.
package org.omg.CORBA;

/**
 * The ORB's own BOA (com.ooc.CORBA.BOA) extends this class.
 */
public abstract class BOA
{
}
