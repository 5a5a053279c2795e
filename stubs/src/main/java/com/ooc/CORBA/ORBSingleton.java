// Stand-in for the com.ooc ORB: the singleton ORB that org.omg.CORBA.ORB.init() gives.
package com.ooc.CORBA;

import dalreria.corba.IOPUtil;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedProfile;

/**
 * Turns object references into strings and back, in the "IOR:" form that
 * dalreria.corba.IOPUtil reads and writes. There is no
 * request engine: the other ORB operations throw NO_IMPLEMENT.
 */
public class ORBSingleton extends org.omg.CORBA.ORB
{
    public
    ORBSingleton()
    {
    }

    //
    // The stand-in takes no arguments or properties of its own.
    //
    protected void
    set_parameters(String[] args, java.util.Properties props)
    {
    }

    protected void
    set_parameters(java.applet.Applet app, java.util.Properties props)
    {
    }

    /**
     * A nil reference gives the IOR with an empty type id and no profiles.
     */
    public String
    object_to_string(org.omg.CORBA.Object obj)
    {
        IOR ior;
        if (obj == null)
        {
            ior = new IOR("", new TaggedProfile[0]);
        }
        else
        {
            ior = IORDelegate.ior_of(obj);
            if (ior == null)
                throw new BAD_PARAM("Not an object reference of this ORB: " +
                                    obj.getClass().getName());
        }

        return IOPUtil.ior_to_string(ior);
    }

    /**
     * The reference is an ObjectImpl whose delegate holds the IOR. The nil IOR gives null.
     */
    public org.omg.CORBA.Object
    string_to_object(String str)
    {
        IOR ior;
        try
        {
            ior = IOPUtil.string_to_ior(str);
        }
        catch (RuntimeException ex)
        {
            throw new BAD_PARAM("Not a stringified IOR: " + str);
        }
        if (ior.type_id.length() == 0 && ior.profiles.length == 0)
            return null;

        return IORDelegate.make_reference(this, ior);
    }

    public String[]
    list_initial_services()
    {
        return new String[0];
    }

    public org.omg.CORBA.Object
    resolve_initial_references(String name)
        throws InvalidName
    {
        throw new InvalidName(name);
    }

    public org.omg.CORBA.NVList
    create_list(int count)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.NamedValue
    create_named_value(String name, org.omg.CORBA.Any value, int flags)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.ExceptionList
    create_exception_list()
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.ContextList
    create_context_list()
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Context
    get_default_context()
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Environment
    create_environment()
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.portable.OutputStream
    create_output_stream()
    {
        throw new NO_IMPLEMENT();
    }

    public void
    send_multiple_requests_oneway(org.omg.CORBA.Request[] req)
    {
        throw new NO_IMPLEMENT();
    }

    public void
    send_multiple_requests_deferred(org.omg.CORBA.Request[] req)
    {
        throw new NO_IMPLEMENT();
    }

    public boolean
    poll_next_response()
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Request
    get_next_response()
    {
        throw new NO_IMPLEMENT();
    }

    /**
     * A full CORBA ORB's singleton builds TypeCodes. In this stub, this method and every
     * create_*_tc method below only throw NO_IMPLEMENT.
     */
    public org.omg.CORBA.TypeCode
    get_primitive_tc(org.omg.CORBA.TCKind kind)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_struct_tc(String id, String name, org.omg.CORBA.StructMember[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_union_tc(String id, String name, org.omg.CORBA.TypeCode discriminator_type,
                    org.omg.CORBA.UnionMember[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_enum_tc(String id, String name, String[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_alias_tc(String id, String name, org.omg.CORBA.TypeCode original_type)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_exception_tc(String id, String name, org.omg.CORBA.StructMember[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_interface_tc(String id, String name)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_string_tc(int bound)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_wstring_tc(int bound)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_sequence_tc(int bound, org.omg.CORBA.TypeCode element_type)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_recursive_sequence_tc(int bound, int offset)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.TypeCode
    create_array_tc(int length, org.omg.CORBA.TypeCode element_type)
    {
        throw new NO_IMPLEMENT();
    }

    /**
     * A full ORB singleton returns a new, empty Any here. This stub throws NO_IMPLEMENT instead.
     */
    public org.omg.CORBA.Any
    create_any()
    {
        throw new NO_IMPLEMENT();
    }
}
