/*
 * Serves AuditPolicy requests through the CORBA dynamic skeleton interface. The ORB passes each
 * call to invoke, which finds the operation name in a sorted table and runs the matching private
 * skeleton. Each skeleton builds typed Any placeholders in parameter order and lets the
 * ServerRequest fill them. It then extracts the Java values and calls one of the abstract
 * operations a subclass supplies. Operations that return a value wrap it in a new Any and pass it
 * back through result.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyHelper;
import org.omg.CORBA.RepositoryIdHelper;
import org.omg.CORBA.ServerRequest;
import org.omg.Security.AuditCombinator;
import org.omg.Security.AuditCombinatorHelper;
import org.omg.Security.AuditEventType;
import org.omg.Security.AuditEventTypeListHelper;
import org.omg.Security.SelectorValue;
import org.omg.Security.SelectorValueListHelper;
import org.omg.SecurityLevel2.AuditChannel;
import org.omg.SecurityLevel2.AuditChannelHelper;

public abstract class _AuditPolicyImplBase extends DynamicImplementation
    implements AuditPolicy 
{

	// Constructor
	public _AuditPolicyImplBase() {
		super();
	}

    // Type strings for this class and its superclasses
    static final String _ob_ids_[] = {
		"IDL:omg.org/SecurityAdmin/AuditPolicy:1.0",
		"IDL:omg.org/CORBA/Policy:1.0"

    };

    /**
     * Returns the repository IDs of AuditPolicy and of the CORBA Policy interface it inherits,
     * handing out the same static array on every call.
     */
    public String[] _ids() { return _ob_ids_; }

	// Skeleton for operation 'set_audit_selectors'.
	private final void _OB_op_set_audit_selectors(ServerRequest r) {
		// Entries must follow the IDL parameter order, because the request decodes arguments by
		// position and ignores the empty names given here.
		NVList _params = _orb().create_list(0);

		Any _va_rep_id = _orb().create_any();
		// The Any holds only a TypeCode at this point, which tells params how to decode this
		// argument.
		_va_rep_id.type( RepositoryIdHelper.type() );
		_params.add_value( "", _va_rep_id, ARG_IN.value );
		Any _va_ad_type_list = _orb().create_any();
		_va_ad_type_list.type( AuditEventTypeListHelper.type() );
		_params.add_value( "", _va_ad_type_list, ARG_IN.value );
		Any _va_sv_list = _orb().create_any();
		_va_sv_list.type( SelectorValueListHelper.type() );
		_params.add_value( "", _va_sv_list, ARG_IN.value );
		Any _va_ac = _orb().create_any();
		_va_ac.type( AuditCombinatorHelper.type() );
		_params.add_value( "", _va_ac, ARG_IN.value );

		// params must run before any extract; until then the Anys hold no value to read.
		r.params( _params );

		// The repository ID is a string alias, so extract_string reads it directly. The operation
		// returns nothing, so no result is set.
		this.set_audit_selectors(_va_rep_id.extract_string(),
			AuditEventTypeListHelper.extract( _va_ad_type_list ),
			SelectorValueListHelper.extract( _va_sv_list ),
			AuditCombinatorHelper.extract( _va_ac ));

	}

	// Skeleton for operation 'clear_audit_selectors'.
	private final void _OB_op_clear_audit_selectors(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_rep_id = _orb().create_any();
		_va_rep_id.type( RepositoryIdHelper.type() );
		_params.add_value( "", _va_rep_id, ARG_IN.value );
		Any _va_ad_type_list = _orb().create_any();
		_va_ad_type_list.type( AuditEventTypeListHelper.type() );
		_params.add_value( "", _va_ad_type_list, ARG_IN.value );

		r.params( _params );

		this.clear_audit_selectors(_va_rep_id.extract_string(),
			AuditEventTypeListHelper.extract( _va_ad_type_list ));

	}

	// Skeleton for operation 'replace_audit_selectors'.
	private final void _OB_op_replace_audit_selectors(ServerRequest r) {
		// Decodes the same four arguments in the same order as set_audit_selectors; only the
		// method called differs.
		NVList _params = _orb().create_list(0);

		Any _va_rep_id = _orb().create_any();
		_va_rep_id.type( RepositoryIdHelper.type() );
		_params.add_value( "", _va_rep_id, ARG_IN.value );
		Any _va_ad_type_list = _orb().create_any();
		_va_ad_type_list.type( AuditEventTypeListHelper.type() );
		_params.add_value( "", _va_ad_type_list, ARG_IN.value );
		Any _va_sv_list = _orb().create_any();
		_va_sv_list.type( SelectorValueListHelper.type() );
		_params.add_value( "", _va_sv_list, ARG_IN.value );
		Any _va_ac = _orb().create_any();
		_va_ac.type( AuditCombinatorHelper.type() );
		_params.add_value( "", _va_ac, ARG_IN.value );

		r.params( _params );

		this.replace_audit_selectors(_va_rep_id.extract_string(),
			AuditEventTypeListHelper.extract( _va_ad_type_list ),
			SelectorValueListHelper.extract( _va_sv_list ),
			AuditCombinatorHelper.extract( _va_ac ));

	}

	// Skeleton for operation 'get_audit_selectors'.
	private final void _OB_op_get_audit_selectors(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_rep_id = _orb().create_any();
		_va_rep_id.type( RepositoryIdHelper.type() );
		_params.add_value( "", _va_rep_id, ARG_IN.value );
		Any _va_ad_type_list = _orb().create_any();
		_va_ad_type_list.type( AuditEventTypeListHelper.type() );
		_params.add_value( "", _va_ad_type_list, ARG_IN.value );
		Any _va_sv_list = _orb().create_any();
		_va_sv_list.type( SelectorValueListHelper.type() );
		_params.add_value( "", _va_sv_list, ARG_IN.value );
		Any _va_ac = _orb().create_any();
		_va_ac.type( AuditCombinatorHelper.type() );
		_params.add_value( "", _va_ac, ARG_IN.value );

		r.params( _params );

		// All four arguments are inputs, sv_list included; the selectors found come back only
		// through the return value.
		SelectorValue[] _result = this.get_audit_selectors(_va_rep_id.extract_string(),
			AuditEventTypeListHelper.extract( _va_ad_type_list ),
			SelectorValueListHelper.extract( _va_sv_list ),
			AuditCombinatorHelper.extract( _va_ac ));

		// A fresh Any takes the array through the list helper so the reply can carry it.
		Any _result_any = _orb().create_any();
		SelectorValueListHelper.insert(_result_any, _result);
		r.result(_result_any);

	}

	// Skeleton for operation 'set_audit_channel'.
	private final void _OB_op_set_audit_channel(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_ac = _orb().create_any();
		_va_ac.type( AuditChannelHelper.type() );
		_params.add_value( "", _va_ac, ARG_IN.value );

		r.params( _params );

		this.set_audit_channel(AuditChannelHelper.extract( _va_ac ));

	}

	// Skeleton for operation '_get_policy_type'.
	private final void _OB_get_policy_type(ServerRequest r) {
		// Serves reads of the policy_type attribute, named with the '_get_' prefix. No arguments
		// arrive, but params is still called with the empty list.
		NVList _params = _orb().create_list(0);

		r.params( _params );

		int _result = this.policy_type();

		Any _result_any = _orb().create_any();
		// The IDL unsigned long maps to a Java int. A type above Integer.MAX_VALUE looks negative
		// here, while insert_ulong sends the same 32 bits.
		_result_any.insert_ulong(_result);
		r.result(_result_any);

	}

	// Skeleton for operation 'copy'.
	private final void _OB_op_copy(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		r.params( _params );

		Policy _result = this.copy();

		Any _result_any = _orb().create_any();
		PolicyHelper.insert(_result_any, _result);
		r.result(_result_any);

	}

	// Skeleton for operation 'destroy'.
	private final void _OB_op_destroy(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		r.params( _params );

		this.destroy();
	}

    // Dispatch method
	static final String _ob_op_names[] = {
		"_get_policy_type",
		"clear_audit_selectors",
		"copy",
		"destroy",
		"get_audit_selectors",
		"replace_audit_selectors",
		"set_audit_channel",
		"set_audit_selectors"
	};

	/**
	 * Because the lookup is a binary search, _ob_op_names must stay sorted by String.compareTo,
	 * and each case label must equal its name's index. '_get_policy_type' sorts first because '_'
	 * comes before lowercase letters. For 'destroy', mid 4 'get_audit_selectors' is greater, so
	 * max becomes 4. Mid 2 'copy' is less, so min becomes 3. Mid 3 matches, and case 3 runs.
	 */
	public final void invoke(ServerRequest r) {
		String method = r.op_name();
		int _opt = -1;
		// binary search over the sorted operation names
		for(int opt_min_ = 0, opt_max_ = _ob_op_names.length, opt_mid_; opt_min_ < opt_max_; ) {
			opt_mid_=(opt_min_+opt_max_)/2;
			int c = _ob_op_names[opt_mid_].compareTo(method);
			if( c == 0 ){
				_opt = opt_mid_;
				break;
			} else if( c > 0 ) 
				opt_max_ = opt_mid_;
			else opt_min_ = opt_mid_+1;
		}

		// An unknown name leaves _opt at -1. For 'foo' the range shrinks from [0,8) to [0,4), then
		// [3,4), then [4,4), so the default throws BAD_OPERATION.
		switch(_opt) {
			case 0:
 				_OB_get_policy_type(r);
				break;
			case 1:
 				_OB_op_clear_audit_selectors(r);
				break;
			case 2:
 				_OB_op_copy(r);
				break;
			case 3:
 				_OB_op_destroy(r);
				break;
			case 4:
 				_OB_op_get_audit_selectors(r);
				break;
			case 5:
 				_OB_op_replace_audit_selectors(r);
				break;
			case 6:
 				_OB_op_set_audit_channel(r);
				break;
			case 7:
 				_OB_op_set_audit_selectors(r);
				break;

			default:
				throw new BAD_OPERATION();
		}

	}

	/**
	 * Skeletons call these only after every argument is decoded. An exception thrown here leaves
	 * invoke before any result is set.
	 */
	public abstract void set_audit_selectors(String rep_id, AuditEventType[] ad_type_list, SelectorValue[] sv_list, AuditCombinator ac);

	public abstract void clear_audit_selectors(String rep_id, AuditEventType[] ad_type_list);

	public abstract void replace_audit_selectors(String rep_id, AuditEventType[] ad_type_list, SelectorValue[] sv_list, AuditCombinator ac);

	public abstract SelectorValue[] get_audit_selectors(String rep_id, AuditEventType[] ad_type_list, SelectorValue[] sv_list, AuditCombinator ac);

	public abstract void set_audit_channel(AuditChannel ac);

	public abstract int policy_type();

	public abstract Policy copy();

	public abstract void destroy();

}
