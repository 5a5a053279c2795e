/*
 * Serves DelegationPolicy requests through the CORBA dynamic skeleton interface. invoke
 * binary-searches the sorted operation names and runs a private skeleton. That skeleton decodes
 * the in-arguments into typed Anys via params, calls one of the abstract operations, and wraps any
 * return value into the reply with result.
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
import org.omg.Security.DelegationMode;
import org.omg.Security.DelegationModeHelper;

public abstract class _DelegationPolicyImplBase extends DynamicImplementation
    implements DelegationPolicy 
{

	// Constructor
	public _DelegationPolicyImplBase() {
		super();
	}

    // Type strings for this class and its superclasses
    static final String _ob_ids_[] = {
		"IDL:omg.org/SecurityAdmin/DelegationPolicy:1.0",
		"IDL:omg.org/CORBA/Policy:1.0"

    };

    /**
     * Repository IDs of DelegationPolicy and of the CORBA Policy interface it inherits.
     */
    public String[] _ids() { return _ob_ids_; }

	// Skeleton for operation 'set_delegation_mode'.
	private final void _OB_op_set_delegation_mode(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_rep_id = _orb().create_any();
		_va_rep_id.type( RepositoryIdHelper.type() );
		_params.add_value( "", _va_rep_id, ARG_IN.value );
		Any _va_dm = _orb().create_any();
		_va_dm.type( DelegationModeHelper.type() );
		_params.add_value( "", _va_dm, ARG_IN.value );

		r.params( _params );

		// Both Anys are filled by params on the line above; the repository ID alias is read as a
		// plain string.
		this.set_delegation_mode(_va_rep_id.extract_string(),
			DelegationModeHelper.extract( _va_dm ));

	}

	// Skeleton for operation 'get_delegation_mode'.
	private final void _OB_op_get_delegation_mode(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		Any _va_rep_id = _orb().create_any();
		_va_rep_id.type( RepositoryIdHelper.type() );
		_params.add_value( "", _va_rep_id, ARG_IN.value );

		r.params( _params );

		// The mode returned by the subclass becomes the reply's result through
		// DelegationModeHelper.insert.
		DelegationMode _result = this.get_delegation_mode(_va_rep_id.extract_string());

		Any _result_any = _orb().create_any();
		DelegationModeHelper.insert(_result_any, _result);
		r.result(_result_any);

	}

	// Skeleton for operation '_get_policy_type'.
	private final void _OB_get_policy_type(ServerRequest r) {
		NVList _params = _orb().create_list(0);

		r.params( _params );

		int _result = this.policy_type();

		Any _result_any = _orb().create_any();
		// The Java int carries an IDL unsigned long, so its 32 bits are sent as they are.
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
		"get_delegation_mode",
		"set_delegation_mode"
	};

	/**
	 * _ob_op_names must stay in String.compareTo order, with case labels equal to the indexes. For
	 * 'set_delegation_mode', mid 2 'destroy' is less, so min becomes 3. Mid 4 then matches, and
	 * case 4 runs. A name not found leaves _opt at -1 and throws BAD_OPERATION.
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
 				_OB_op_get_delegation_mode(r);
				break;
			case 4:
 				_OB_op_set_delegation_mode(r);
				break;

			default:
				throw new BAD_OPERATION();
		}

	}

	public abstract void set_delegation_mode(String rep_id, DelegationMode dm);

	public abstract DelegationMode get_delegation_mode(String rep_id);

	public abstract int policy_type();

	public abstract Policy copy();

	public abstract void destroy();

}
