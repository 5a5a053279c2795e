// Stand-in for the com.ooc ORB: base class of objects that live only in this process.
package com.ooc.CORBA;

/**
 * Gives subclasses the org.omg.CORBA.Object operations of a local object.
 */
public class LocalObject extends org.omg.CORBA.LocalObject
{
    public
    LocalObject()
    {
    }
}
