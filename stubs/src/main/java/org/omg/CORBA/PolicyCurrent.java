// Stand-in for the com.ooc ORB: its org.omg.CORBA.PolicyCurrent, the thread's policy manager.
package org.omg.CORBA;

public interface PolicyCurrent
    extends PolicyManager, org.omg.CORBA.Current
{
}
