/*
 * Server-side skeleton that receives SecureInvocationPolicy requests through the Dynamic Skeleton
 * Interface and dispatches them to abstract methods. invoke binary-searches a sorted table of
 * operation names and calls the matching private handler. The handler declares typed in-parameter
 * Anys, lets the request decode into them, extracts Java values, calls the subclass and, for
 * operations with a result, wraps it in an Any for the reply. The tie subclass fills in the five
 * abstract operations by forwarding them to a delegate.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyHelper;
import org.omg.CORBA.RepositoryIdHelper;
import org.omg.CORBA.ServerRequest;
import org.omg.Security.AssociationOptionsHelper;
import org.omg.Security.CommunicationDirection;
import org.omg.Security.CommunicationDirectionHelper;
import org.omg.Security.RequiresSupports;
import org.omg.Security.RequiresSupportsHelper;

public abstract class _SecureInvocationPolicyImplBase extends DynamicImplementation implements SecureInvocationPolicy
{
    private final void _OB_op_set_association_options(ServerRequest _OB_req)
    {
        // Four in-parameters are added in IDL order: object id, requires/supports, communication
        // direction and association options. Each Any is typed before params() so that the request
        // can decode its arguments into these slots by position.
        NVList _OB_parmList = _orb().create_list(0);
        Any _OB_an1 = _orb().create_any();
        _OB_an1.type(RepositoryIdHelper.type());
        _OB_parmList.add_value("", _OB_an1, org.omg.CORBA.ARG_IN.value);
        Any _OB_an2 = _orb().create_any();
        _OB_an2.type(RequiresSupportsHelper.type());
        _OB_parmList.add_value("", _OB_an2, org.omg.CORBA.ARG_IN.value);
        Any _OB_an3 = _orb().create_any();
        _OB_an3.type(CommunicationDirectionHelper.type());
        _OB_parmList.add_value("", _OB_an3, org.omg.CORBA.ARG_IN.value);
        Any _OB_an4 = _orb().create_any();
        _OB_an4.type(AssociationOptionsHelper.type());
        _OB_parmList.add_value("", _OB_an4, org.omg.CORBA.ARG_IN.value);
        _OB_req.params(_OB_parmList);
        String _OB_arg0 = _OB_an1.extract_string();
        RequiresSupports _OB_arg1 = RequiresSupportsHelper.extract(_OB_an2);
        CommunicationDirection _OB_arg2 = CommunicationDirectionHelper.extract(_OB_an3);
        // The options are an IDL unsigned short held in a Java short, so values above 32767 arrive
        // negative while their bits are kept unchanged.
        short _OB_arg3 = _OB_an4.extract_ushort();
        set_association_options(_OB_arg0, _OB_arg1, _OB_arg2, _OB_arg3);
    }

    private final void _OB_op_get_association_options(ServerRequest _OB_req)
    {
        // The getter takes the setter's first three parameters in the same order and returns the
        // options instead of taking them.
        NVList _OB_parmList = _orb().create_list(0);
        Any _OB_an1 = _orb().create_any();
        _OB_an1.type(RepositoryIdHelper.type());
        _OB_parmList.add_value("", _OB_an1, org.omg.CORBA.ARG_IN.value);
        Any _OB_an2 = _orb().create_any();
        _OB_an2.type(RequiresSupportsHelper.type());
        _OB_parmList.add_value("", _OB_an2, org.omg.CORBA.ARG_IN.value);
        Any _OB_an3 = _orb().create_any();
        _OB_an3.type(CommunicationDirectionHelper.type());
        _OB_parmList.add_value("", _OB_an3, org.omg.CORBA.ARG_IN.value);
        _OB_req.params(_OB_parmList);
        String _OB_arg0 = _OB_an1.extract_string();
        RequiresSupports _OB_arg1 = RequiresSupportsHelper.extract(_OB_an2);
        CommunicationDirection _OB_arg2 = CommunicationDirectionHelper.extract(_OB_an3);
        short _OB_result = get_association_options(_OB_arg0, _OB_arg1, _OB_arg2);
        Any _OB_an1_r = _orb().create_any();
        // The short result is sent back as an unsigned short, the same mapping the setter's last
        // argument uses.
        _OB_an1_r.insert_ushort(_OB_result);
        _OB_req.result(_OB_an1_r);
    }

    private final void _OB_get_policy_type(ServerRequest _OB_req)
    {
        NVList _OB_parmList = _orb().create_list(0);
        // An empty parameter list is still handed to the request before the result is set.
        _OB_req.params(_OB_parmList);
        int _OB_result = policy_type();
        Any _OB_an1_r = _orb().create_any();
        // Sent as an IDL unsigned long, so a negative Java int appears as a large unsigned value.
        _OB_an1_r.insert_ulong(_OB_result);
        _OB_req.result(_OB_an1_r);
    }

    private final void _OB_op_copy(ServerRequest _OB_req)
    {
        NVList _OB_parmList = _orb().create_list(0);
        _OB_req.params(_OB_parmList);
        Policy _OB_result = copy();
        Any _OB_an1_r = _orb().create_any();
        PolicyHelper.insert(_OB_an1_r, _OB_result);
        _OB_req.result(_OB_an1_r);
    }

    private final void _OB_op_destroy(ServerRequest _OB_req)
    {
        NVList _OB_parmList = _orb().create_list(0);
        _OB_req.params(_OB_parmList);
        // No result is set, so the reply carries no return value.
        destroy();
    }

    /**
     * Most-derived interface id first, then the inherited Policy id.
     */
    static final String[] _ob_ids_ =
    {
        "IDL:omg.org/SecurityAdmin/SecureInvocationPolicy:1.0",
        "IDL:omg.org/CORBA/Policy:1.0",
    };

    public String[] _ids()
    {
        // Callers get the same static array instance, not a copy.
        return _ob_ids_;
    }

    public final void invoke(ServerRequest _OB_req) {
        String _OB_opName = _OB_req.op_name();
        // Must stay in String.compareTo order, with each position matching its switch case: '_'
        // precedes letters, "copy" < "destroy" < "get_..." < "set_...".
        String[] _OB_methodNames = {
            "_get_policy_type",
            "copy",
            "destroy",
            "get_association_options",
            "set_association_options",
        };
        int _OB_methodIndex = -1;
        int _OB_lowerLimit = 0, _OB_upperLimit = _OB_methodNames.length;
        while (_OB_lowerLimit < _OB_upperLimit) {
          // Midpoint of the half-open range. For "set_association_options", probe 2 finds
          // "destroy", which is smaller, so lower becomes 3; probe 4 then matches and the index is
          // 4.
          int _OB_probeIndex = (_OB_lowerLimit + _OB_upperLimit) / 2;
          int _OB_comparisonResult = _OB_methodNames[_OB_probeIndex].compareTo(_OB_opName);
          if (_OB_comparisonResult == 0)
          { _OB_methodIndex = _OB_probeIndex;
            break;
          }
          else if (_OB_comparisonResult > 0) {
            _OB_upperLimit = _OB_probeIndex;
          } else {
            _OB_lowerLimit = _OB_probeIndex + 1;
          }
        }
        switch (_OB_methodIndex) {
        case 0: 
            _OB_get_policy_type(_OB_req);
            return;
        case 1: 
            _OB_op_copy(_OB_req);
            return;
        case 2: 
            _OB_op_destroy(_OB_req);
            return;
        case 3: 
            _OB_op_get_association_options(_OB_req);
            return;
        case 4: 
            _OB_op_set_association_options(_OB_req);
            return;
        }
        // No entry matched, so the unknown operation name is rejected with BAD_OPERATION.
        throw new BAD_OPERATION();
    }

    public abstract void set_association_options(String arg0, RequiresSupports arg1, CommunicationDirection arg2, short arg3);
    public abstract short get_association_options(String arg0, RequiresSupports arg1, CommunicationDirection arg2);
    public abstract int policy_type();
    public abstract Policy copy();
    public abstract void destroy();
}
