/*
 * Serves DomainAccessPolicy requests through the CORBA dynamic skeleton interface. invoke looks up
 * the operation name in a sorted table and runs a private skeleton. The skeleton declares typed
 * in-argument Anys in parameter order and has the ServerRequest fill them through params. It then
 * extracts the values and calls one of the abstract operations. For the rights queries and the
 * Policy operations, the result is wrapped in a new Any and returned with result.
 */
package org.omg.SecurityAdmin;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyHelper;
import org.omg.CORBA.ServerRequest;
import org.omg.Security.AttributeListHelper;
import org.omg.Security.DelegationState;
import org.omg.Security.DelegationStateHelper;
import org.omg.Security.ExtensibleFamily;
import org.omg.Security.ExtensibleFamilyHelper;
import org.omg.Security.Right;
import org.omg.Security.RightsListHelper;
import org.omg.Security.SecAttribute;
import org.omg.Security.SecAttributeHelper;

public abstract class _DomainAccessPolicyImplBase extends DynamicImplementation
    implements DomainAccessPolicy 
{

	// Constructor
	public _DomainAccessPolicyImplBase() {
		super();
	}

    // Type strings for this class and its superclasses
    static final String _ob_ids_[] = {
		"IDL:omg.org/SecurityAdmin/DomainAccessPolicy:1.0",
		"IDL:omg.org/SecurityAdmin/AccessPolicy:1.0",
		"IDL:omg.org/CORBA/Policy:1.0"

    };

    /**
     * Three IDs, most derived first: DomainAccessPolicy, the AccessPolicy interface it extends,
     * and CORBA Policy.
     */
    public String[] _ids() { return _ob_ids_; }

	// Skeleton for operation 'grant_rights'.
	private final void _OB_op_grant_rights(ServerRequest r) {
		// Argument order is fixed by position: the domain attribute, then the delegation state,
		// then the rights list. The empty names play no part in decoding.
		NVList _params = _orb().create_list(0);

		Any _va_domain_au = _orb().create_any();
		_va_domain_au.type( SecAttributeHelper.type() );
		_params.add_value( "", _va_domain_au, ARG_IN.value );
		Any _va_ds = _orb().create_any();
		_va_ds.type( DelegationStateHelper.type() );
		_params.add_value( "", _va_ds, ARG_IN.value );
		Any _va_rights_au = _orb().create_any();
		_va_rights_au.type( RightsListHelper.type() );
		_params.add_value( "", _va_rights_au, ARG_IN.value );

		r.params( _params );

		// grant_rights returns nothing, so the reply carries no result.
		this.grant_rights(SecAttributeHelper.extract( _va_domain_au ),
			DelegationStateHelper.extract( _va_ds ),
			RightsListHelper.extract( _va_rights_au ));

	}

	// Skeleton for operation 'revoke_rights'.
	private final void _OB_op_revoke_rights(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_domain_au = _orb().create_any();
		_va_domain_au.type( SecAttributeHelper.type() );
		_params.add_value( "", _va_domain_au, ARG_IN.value );
		Any _va_ds = _orb().create_any();
		_va_ds.type( DelegationStateHelper.type() );
		_params.add_value( "", _va_ds, ARG_IN.value );
		Any _va_rights_au = _orb().create_any();
		_va_rights_au.type( RightsListHelper.type() );
		_params.add_value( "", _va_rights_au, ARG_IN.value );

		r.params( _params );

		// Decodes exactly like grant_rights; only the method called differs.
		this.revoke_rights(SecAttributeHelper.extract( _va_domain_au ),
			DelegationStateHelper.extract( _va_ds ),
			RightsListHelper.extract( _va_rights_au ));

	}

	// Skeleton for operation 'replace_rights'.
	private final void _OB_op_replace_rights(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_domain_au = _orb().create_any();
		_va_domain_au.type( SecAttributeHelper.type() );
		_params.add_value( "", _va_domain_au, ARG_IN.value );
		Any _va_ds = _orb().create_any();
		_va_ds.type( DelegationStateHelper.type() );
		_params.add_value( "", _va_ds, ARG_IN.value );
		Any _va_rights_au = _orb().create_any();
		_va_rights_au.type( RightsListHelper.type() );
		_params.add_value( "", _va_rights_au, ARG_IN.value );

		r.params( _params );

		this.replace_rights(SecAttributeHelper.extract( _va_domain_au ),
			DelegationStateHelper.extract( _va_ds ),
			RightsListHelper.extract( _va_rights_au ));

	}

	// Skeleton for operation 'get_rights'.
	private final void _OB_op_get_rights(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_domain_au = _orb().create_any();
		_va_domain_au.type( SecAttributeHelper.type() );
		_params.add_value( "", _va_domain_au, ARG_IN.value );
		Any _va_ds = _orb().create_any();
		_va_ds.type( DelegationStateHelper.type() );
		_params.add_value( "", _va_ds, ARG_IN.value );
		Any _va_rights_family = _orb().create_any();
		_va_rights_family.type( ExtensibleFamilyHelper.type() );
		_params.add_value( "", _va_rights_family, ARG_IN.value );

		r.params( _params );

		// Unlike the three update operations, the third argument is a rights family rather than a
		// rights list. The returned rights go back through RightsListHelper.
		Right[] _result = this.get_rights(SecAttributeHelper.extract( _va_domain_au ),
			DelegationStateHelper.extract( _va_ds ),
			ExtensibleFamilyHelper.extract( _va_rights_family ));

		Any _result_any = _orb().create_any();
		RightsListHelper.insert(_result_any, _result);
		r.result(_result_any);

	}

	// Skeleton for operation 'get_all_rights'.
	private final void _OB_op_get_all_rights(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_domain_au = _orb().create_any();
		_va_domain_au.type( SecAttributeHelper.type() );
		_params.add_value( "", _va_domain_au, ARG_IN.value );
		Any _va_ds = _orb().create_any();
		_va_ds.type( DelegationStateHelper.type() );
		_params.add_value( "", _va_ds, ARG_IN.value );

		r.params( _params );

		// Same as get_rights without the family argument, so the list holds only two entries.
		Right[] _result = this.get_all_rights(SecAttributeHelper.extract( _va_domain_au ),
			DelegationStateHelper.extract( _va_ds ));

		Any _result_any = _orb().create_any();
		RightsListHelper.insert(_result_any, _result);
		r.result(_result_any);

	}

	// Skeleton for operation 'get_effective_rights'.
	private final void _OB_op_get_effective_rights(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_privilege_au = _orb().create_any();
		// The privilege list arrives as an AttributeList, which AttributeListHelper extracts as
		// the SecAttribute array the abstract method takes.
		_va_privilege_au.type( AttributeListHelper.type() );
		_params.add_value( "", _va_privilege_au, ARG_IN.value );
		Any _va_rights_family = _orb().create_any();
		_va_rights_family.type( ExtensibleFamilyHelper.type() );
		_params.add_value( "", _va_rights_family, ARG_IN.value );

		r.params( _params );

		Right[] _result = this.get_effective_rights(AttributeListHelper.extract( _va_privilege_au ),
			ExtensibleFamilyHelper.extract( _va_rights_family ));

		Any _result_any = _orb().create_any();
		RightsListHelper.insert(_result_any, _result);
		r.result(_result_any);

	}

	// Skeleton for operation 'get_all_effective_rights'.
	private final void _OB_op_get_all_effective_rights(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_privilege_au = _orb().create_any();
		_va_privilege_au.type( AttributeListHelper.type() );
		_params.add_value( "", _va_privilege_au, ARG_IN.value );

		r.params( _params );

		// Takes only the privilege list; the result is encoded the same way as the other rights
		// queries.
		Right[] _result = this.get_all_effective_rights(AttributeListHelper.extract( _va_privilege_au ));

		Any _result_any = _orb().create_any();
		RightsListHelper.insert(_result_any, _result);
		r.result(_result_any);

	}

	// Skeleton for operation '_get_policy_type'.
	private final void _OB_get_policy_type(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		r.params( _params );

		int _result = this.policy_type();

		Any _result_any = _orb().create_any();
		// The IDL unsigned long travels in a Java int, and insert_ulong keeps its bits unchanged.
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
		"copy",
		"destroy",
		"get_all_effective_rights",
		"get_all_rights",
		"get_effective_rights",
		"get_rights",
		"grant_rights",
		"replace_rights",
		"revoke_rights"
	};

	/**
	 * _ob_op_names must stay in String.compareTo order, and each case label must equal its name's
	 * index. For 'grant_rights', mid 5 'get_effective_rights' is less, so min becomes 6. Mid 8
	 * 'replace_rights' is greater, so max becomes 8. Mid 7 matches, and case 7 runs.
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

		// _opt stays -1 only when no name matched, which reaches the default and throws
		// BAD_OPERATION.
		switch(_opt) {
			case 0:
 				_OB_get_policy_type(r);
				break;
			case 1:
 				_OB_op_copy(r);
				break;
			case 2:
 				_OB_op_destroy(r);
				break;
			case 3:
 				_OB_op_get_all_effective_rights(r);
				break;
			case 4:
 				_OB_op_get_all_rights(r);
				break;
			case 5:
 				_OB_op_get_effective_rights(r);
				break;
			case 6:
 				_OB_op_get_rights(r);
				break;
			case 7:
 				_OB_op_grant_rights(r);
				break;
			case 8:
 				_OB_op_replace_rights(r);
				break;
			case 9:
 				_OB_op_revoke_rights(r);
				break;

			default:
				throw new BAD_OPERATION();
		}

	}

	/**
	 * Skeletons call these after all arguments are decoded. An exception thrown here leaves invoke
	 * before any result is set.
	 */
	public abstract void grant_rights(SecAttribute domain_au, DelegationState ds, Right[] rights_au);

	public abstract void revoke_rights(SecAttribute domain_au, DelegationState ds, Right[] rights_au);

	public abstract void replace_rights(SecAttribute domain_au, DelegationState ds, Right[] rights_au);

	public abstract Right[] get_rights(SecAttribute domain_au, DelegationState ds, ExtensibleFamily rights_family);

	public abstract Right[] get_all_rights(SecAttribute domain_au, DelegationState ds);

	/**
	 * Takes a list of privilege attributes rather than one domain attribute and delegation state.
	 */
	public abstract Right[] get_effective_rights(SecAttribute[] privilege_au, ExtensibleFamily rights_family);

	public abstract Right[] get_all_effective_rights(SecAttribute[] privilege_au);

	public abstract int policy_type();

	public abstract Policy copy();

	public abstract void destroy();

}
