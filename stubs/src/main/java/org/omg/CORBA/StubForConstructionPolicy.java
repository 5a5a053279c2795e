// Stand-in for the com.ooc ORB: the stub ConstructionPolicyHelper falls back to.
package org.omg.CORBA;

/**
 * The operations are sent through the delegate the helper sets.
 */
public class StubForConstructionPolicy
    extends StubForPolicy
    implements ConstructionPolicy
{
    private static final String[] ids_ =
    {
        "IDL:omg.org/CORBA/ConstructionPolicy:1.0",
        "IDL:omg.org/CORBA/Policy:1.0"
    };

    public
    StubForConstructionPolicy()
    {
    }

    public String[]
    _ids()
    {
        return ids_;
    }

    /**
     * The IDL operation takes an InterfaceDef reference where this mapping passes a String, so
     * there is nothing that could be sent.
     */
    public void
    make_domain_manager(String object_type, boolean constr_policy)
    {
        throw new NO_IMPLEMENT();
    }
}
