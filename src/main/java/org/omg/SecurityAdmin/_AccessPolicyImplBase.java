/*
 * Server-side skeleton for an access policy built on the CORBA Dynamic Skeleton Interface. The ORB
 * calls invoke with a ServerRequest; invoke binary-searches the operation name and hands the
 * request to a private handler. Each handler builds an NVList of Anys preset with the expected
 * TypeCodes, passes it to params so the ORB fills them with the unmarshalled arguments, calls the
 * matching abstract method, and stores any return value through result. Concrete servants supply
 * the five abstract operations.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.BAD_OPERATION;

public abstract class _AccessPolicyImplBase
    extends  org.omg.CORBA.DynamicImplementation
    implements org.omg.SecurityAdmin.AccessPolicy
{

    private final void _OB_op_get_effective_rights(org.omg.CORBA.ServerRequest _OB_orb_request) {
        // The list starts empty and gains one typed Any per in-argument, in IDL parameter order;
        // the TypeCodes tell the ORB how to unmarshal each one.
        org.omg.CORBA.NVList _parameters = _orb().create_list( 0 );
        org.omg.CORBA.Any _arg1 = _orb().create_any();
        _arg1.type( org.omg.Security.AttributeListHelper.type() );
        _parameters.add_value("", _arg1,  org.omg.CORBA.ARG_IN.value);
        org.omg.CORBA.Any _arg2 = _orb().create_any();
        _arg2.type( org.omg.Security.ExtensibleFamilyHelper.type() );
        _parameters.add_value("", _arg2,  org.omg.CORBA.ARG_IN.value);
        // params must run before the Anys are read, since this call is what fills them with the
        // request's arguments.
        _OB_orb_request.params( _parameters );
        // Arguments are extracted only after params has populated them; the servant's result is
        // then wrapped in a rights-list Any for the reply.
        org.omg.Security.Right[] _result = get_effective_rights(org.omg.Security.AttributeListHelper.extract(_arg1), org.omg.Security.ExtensibleFamilyHelper.extract(_arg2));
        org.omg.CORBA.Any _any = _orb().create_any();
        org.omg.Security.RightsListHelper.insert(_any, _result);
        _OB_orb_request.result(_any);
    }

    private final void _OB_op_get_all_effective_rights(org.omg.CORBA.ServerRequest _OB_orb_request) {
        org.omg.CORBA.NVList _parameters = _orb().create_list( 0 );
        org.omg.CORBA.Any _arg1 = _orb().create_any();
        _arg1.type( org.omg.Security.AttributeListHelper.type() );
        _parameters.add_value("", _arg1,  org.omg.CORBA.ARG_IN.value);
        _OB_orb_request.params( _parameters );
        org.omg.Security.Right[] _result = get_all_effective_rights(org.omg.Security.AttributeListHelper.extract(_arg1));
        org.omg.CORBA.Any _any = _orb().create_any();
        org.omg.Security.RightsListHelper.insert(_any, _result);
        _OB_orb_request.result(_any);
    }

    private final void _OB_get_policy_type(org.omg.CORBA.ServerRequest _OB_orb_request) {
        // Even with no arguments an empty list is passed to params, as the request's arguments
        // must be consumed before a result is set.
        _OB_orb_request.params(_orb().create_list( 0 ));
        int _result = policy_type();
        org.omg.CORBA.Any _any = _orb().create_any();
        // The int result is written as an IDL unsigned long, so negative ints reach the client as
        // values of 2^31 or more.
        _any.insert_ulong(_result);
        _OB_orb_request.result(_any);
    }

    private final void _OB_op_copy(org.omg.CORBA.ServerRequest _OB_orb_request) {
        _OB_orb_request.params(_orb().create_list( 0 ));
        org.omg.CORBA.Policy _result = copy();
        org.omg.CORBA.Any _any = _orb().create_any();
        org.omg.CORBA.PolicyHelper.insert(_any, _result);
        _OB_orb_request.result(_any);
    }

    private final void _OB_op_destroy(org.omg.CORBA.ServerRequest _OB_orb_request) {
        _OB_orb_request.params(_orb().create_list( 0 ));
        // destroy returns nothing, so no result is set on the request.
        destroy();
    }

    static final String _ob_ids_[] = {
        "IDL:omg.org/SecurityAdmin/AccessPolicy:1.0",
        "IDL:omg.org/CORBA/Policy:1.0"
    };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public final void invoke(org.omg.CORBA.ServerRequest _OB_orb_request)
    {
        String _OB_opName = _OB_orb_request.op_name();
        // These names must stay in ascending compareTo order for the binary search to work, and
        // each name's index must match its case in the switch below.
        String _OB_names[] = {
            "_get_policy_type",
            "copy",
            "destroy",
            "get_all_effective_rights",
            "get_effective_rights"
        };
        // binary search over the sorted operation names; -1 if not found
        int _OB_h = 0;
        int _OB_l = _OB_names.length;
        int _OB_m = -1;
        // For "destroy": h=0, l=5, mid=2 matches, so m=2. For an unknown "get_rights": mid=2
        // ("destroy") is smaller, so h=3; mid=4 ("get_effective_rights") is still smaller, so h=5,
        // the loop ends and m stays -1.
        while(_OB_h < _OB_l)
        {
            int _OB_mid = (_OB_h + _OB_l) / 2;
            int _OB_res = _OB_names[_OB_mid].compareTo(_OB_opName);
            if(_OB_res == 0)
            {
                _OB_m = _OB_mid;
                break;
            }
            if(_OB_res > 0)
                _OB_l = _OB_mid;
            else
                _OB_h = _OB_mid + 1;
        }
        // Any m of -1, meaning an unknown operation name, falls to default and is reported as
        // BAD_OPERATION.
        switch(_OB_m)
        {
        default:
            throw new BAD_OPERATION();

        case 0:
            _OB_get_policy_type( _OB_orb_request );
            return;

        case 1:
            _OB_op_copy( _OB_orb_request );
            return;

        case 2:
            _OB_op_destroy( _OB_orb_request );
            return;

        case 3:
            _OB_op_get_all_effective_rights( _OB_orb_request );
            return;

        case 4:
            _OB_op_get_effective_rights( _OB_orb_request );
            break;
        }
    }

    /**
     * Implemented by concrete servants; the handlers above call these after unmarshalling and
     * marshal whatever they return.
     */
    public abstract org.omg.Security.Right[] get_effective_rights(org.omg.Security.SecAttribute[] as, org.omg.Security.ExtensibleFamily extens_type);
    public abstract org.omg.Security.Right[] get_all_effective_rights(org.omg.Security.SecAttribute[] as);
    public abstract int policy_type();
    public abstract org.omg.CORBA.Policy copy();
    public abstract void destroy();

    public _AccessPolicyImplBase()
    {
    }
}
