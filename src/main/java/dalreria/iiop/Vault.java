/*
 * Acts as the IIOP security vault: it advertises one mechanism, "IIOP", and turns each
 * acquire_credentials request into a dalreria.iiop.Credentials bound to the protocol tag, ORB,
 * BOA, host and port given at construction. continue_acquisition always reports SecAuthFailure, so
 * credentials come only from a single acquire_credentials call. The accept callback set through
 * _A_set_accept_callback is handed to each new Credentials, so it must be set before acquisition
 * for those credentials to carry it.
 */
package dalreria.iiop;

import com.ooc.OCI.AcceptCB;

import dalreria.corba.LocalObject;
import dalreria.corba.MechUtil;
import dalreria.util.Debug;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BOA;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.Security.AssociationStatus;
import org.omg.Security.AuthenticationStatus;
import org.omg.Security.ChannelBindings;
import org.omg.Security.DelegationMode;
import org.omg.Security.MechandOptions;
import org.omg.Security.OpaqueBufferHolder;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.OptionsDirectionPair;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.CredentialsHolder;
import org.omg.SecurityReplaceable.ClientSecurityContextHolder;
import org.omg.SecurityReplaceable.ServerSecurityContextHolder;

public class Vault extends LocalObject
               implements org.omg.SecurityReplaceable.Vault
{
	static final String    VAULT_MECHANISM ="IIOP";

	private ORB     orb_;
	private BOA     boa_;
	private int     protocol_tag_;

	/**
	 * Built once by the constructor and returned as is by get_supported_mechs, so every caller
	 * gets this same array.
	 */
	private MechandOptions[] mech_types_and_options;

    private String         host_;
	/**
	 * Compared with "server" when a request enables the server side, and any other value makes
	 * such a request fail with BAD_PARAM.
	 */
	private String         mode_;
	private int            port_;

	/**
	 * Read only when credentials are built, so a later change does not reach credentials that
	 * already exist.
	 */
	AcceptCB               accept_callback_;

	public Vault(int protocol_tag, ORB orb, BOA boa, String host, String mode, int port)
	{
		this.orb_      = orb;
		this.boa_      = boa;
		this.host_     = host;
		this.mode_     = mode;
		this.port_     = port;
		this.protocol_tag_ = protocol_tag;

		initializeMechAndOptions();
	}


	// Security contexts are not supported by the IIOP vault.
	public AssociationStatus init_security_context(org.omg.SecurityLevel2.Credentials creds,
    byte[] target_security_name, org.omg.CORBA.Object target,
    DelegationMode delegation_mode, OptionsDirectionPair[] requested_options,
    String mechanism, byte[] optional_input_token,
    ChannelBindings input_channel_bindings,
    OpaqueBufferHolder optional_output_token,
    ClientSecurityContextHolder context_holder)
	{
		if (Debug.debug)
			Debug.println("IIOP", "IIOP.Vault:init_security_context");

        throw new NO_IMPLEMENT();
	}

	// Security contexts are not supported by the IIOP vault.
	public AssociationStatus accept_security_context(org.omg.SecurityLevel2.Credentials[] creds,
			ChannelBindings input_channel_bindings,
			byte[] input_token,
			OpaqueBufferHolder output_token,
			ServerSecurityContextHolder context_holder)
	{
		if (Debug.debug)
			Debug.println("IIOP", "IIOP.Vault:accept_security_context");
		throw new NO_IMPLEMENT();
	}

	/**
	 * Return list of supported mechanisms.
	 */
	public MechandOptions[] get_supported_mechs()
	{
		return mech_types_and_options;
	}

	public byte[][] supported_mech_oids()
	{
		// No mechanism OIDs are reported: the result is an outer array of length zero.
		return new byte[0][0];
	}

	/**
	 *
	 * Return credentials using the IIOP mechanism.
	 *
	 */
	public AuthenticationStatus acquire_credentials(int list_initiator,
		String mechanism, byte[] target_security_name,
		byte[] optional_input_token_data,
		SecAttribute[] requested_privileges,
		CredentialsHolder creds,
		OpaqueHolder optional_output_token,
		OpaqueHolder optional_output_data)
	{
		AuthData    ad;

		// Without a token, a default AuthData supplies the server flag and the port.
		if (optional_input_token_data != null)
				ad = new AuthData(optional_input_token_data);
		else
			ad = new AuthData();

		boolean use_acceptor = ad.getEnableServer();
		// AuthData resolves the port and is given the vault's configured port_.
		int port = ad.getIIOPPort(port_);


		// Check if we support the mechanism
		if (!MechUtil.mechSupportsMech(VAULT_MECHANISM, mechanism)) {
			throw new BAD_PARAM("IIOP Vault does not support mechanism"+mechanism);
		}

		if (use_acceptor && !mode_.equals("server"))
			throw new BAD_PARAM("IIOP is not enabled in server mode. Use dalreria.iiop=server property.");

		
		// The server or client role reaches the credentials through use_acceptor, and their
		// authentication state is the status returned to the caller.
		creds.value = new dalreria.iiop.Credentials(protocol_tag_, orb_, boa_, host_, port,this, use_acceptor, VAULT_MECHANISM, accept_callback_);

		return creds.value.authentication_state();
	}

	public AuthenticationStatus continue_acquisition(byte[] input_token,
			org.omg.SecurityLevel2.Credentials credentials, OpaqueHolder output_token,
			OpaqueHolder output_data)
	{
		return org.omg.Security.AuthenticationStatus.SecAuthFailure;
	}

	public int[] get_supported_authen_methods(String mechanism)
	{
		if (Debug.debug)
			Debug.println("IIOP", "Vault.get_supported_authen_methods: mech = " + mechanism);
		// A single method, 0, is returned whatever mechanism is asked for.
		int[] methods = new int[1];
		methods[0] = 0;
		return methods;
	}

	private final void run_initializer()
    {
    }

	/*
	 *
	 * Initialize an array describing the valid mechanism and options
	 * supported by the IIOP mechanism, using constant association options.
     */
	private final void initializeMechAndOptions()
	{
		// The one entry pairs "IIOP" with options 0x81, which fits in a short and so keeps its
		// value when narrowed.
		int constant = 0x81;

        mech_types_and_options = new MechandOptions[1];
        mech_types_and_options[0] = new MechandOptions(VAULT_MECHANISM, (short)constant );
	}

	public void _A_set_accept_callback(AcceptCB accept_callback)
	{
		accept_callback_ = accept_callback;
	}

}
