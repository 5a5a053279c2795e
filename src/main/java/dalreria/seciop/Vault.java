/*
 * Combines several replaceable security vaults behind one vault interface and sends each call to
 * the member vault that handles the requested mechanism. _A_add_vault must be called for each
 * member before use. It appends the member's mechanisms and OIDs to the combined lists and indexes
 * the member both by mechanism name and by the hex form of each OID. Context initiation and
 * credential calls choose a vault by mechanism name, while accept_security_context parses the OID
 * out of the incoming GSS initial token and chooses by that OID. Acquired credentials that accept
 * attributes are stamped with the local host and port.
 */
package dalreria.seciop;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dalreria.corba.AttrDef;
import dalreria.corba.LocalObject;
import dalreria.corba.MechUtil;
import dalreria.corba.MinorCommFailure;
import dalreria.util.Debug;
import dalreria.util.Util;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.Security.AssociationStatus;
import org.omg.Security.AuthenticationStatus;
import org.omg.Security.ChannelBindings;
import org.omg.Security.DelegationMode;
import org.omg.Security.MechandOptions;
import org.omg.Security.OpaqueBufferHolder;
import org.omg.Security.OpaqueHolder;
import org.omg.Security.OptionsDirectionPair;
import org.omg.Security.SecAttribute;
import org.omg.SecurityLevel2.Credentials;
import org.omg.SecurityLevel2.CredentialsHolder;
import org.omg.SecurityReplaceable.ClientSecurityContextHolder;
import org.omg.SecurityReplaceable.ServerSecurityContextHolder;

public class Vault extends LocalObject
                   implements org.omg.SecurityReplaceable.Vault {

  /**
   * Signals a malformed GSS initial token; accept_security_context turns it into a COMM_FAILURE.
   */
  static class BADTOKEN extends Exception {
    private Vault owner;
    BADTOKEN(Vault v) {owner = v;}
  }
    
  /**
   * Combined state filled by _A_add_vault: members in registration order, plus their mechanisms
   * and OIDs in the same order, and two lookup tables. When a later member registers the same
   * mechanism or OID, it replaces the earlier one in the table, but both entries stay in the
   * lists.
   */
  private Vector vaults = new Vector();
  private Vector mech_and_options = new Vector();
  private Vector oids = new Vector();
  private Hashtable mech_to_vault = new Hashtable();
  private Hashtable oid_to_vault = new Hashtable();

  public void _A_add_vault(org.omg.SecurityReplaceable.Vault vault){
    vaults.addElement(vault);
    MechandOptions[] mechs = vault.get_supported_mechs();
    for(int i=0;i<mechs.length;i++){
      mech_and_options.addElement(mechs[i]);
      mech_to_vault.put(mechs[i].mechanism_type, vault);
    }
    byte[][] oids = vault.supported_mech_oids();
    for(int i=0;i<oids.length;i++){
      this.oids.addElement(oids[i]);
      // OIDs are keyed by their hex string because Java byte arrays compare by identity, so a
      // freshly parsed OID array would never match an array key.
      oid_to_vault.put(oid_to_string(oids[i]),vault);
    }
  }

  /**
   * An exact hit in the name table wins. Otherwise members are scanned in registration order, and
   * the first one with a mechanism that MechUtil.mechSupportsMech accepts for the name is
   * returned. The result is null if none matches.
   */
  public org.omg.SecurityReplaceable.Vault _A_get_vault(String name){
    org.omg.SecurityReplaceable.Vault v =
      (org.omg.SecurityReplaceable.Vault)mech_to_vault.get(name);
    if(v == null){
      Enumeration e = vaults.elements();
      while (e.hasMoreElements()){
	org.omg.SecurityReplaceable.Vault vault =
	  (org.omg.SecurityReplaceable.Vault)e.nextElement();
	MechandOptions[] m = vault.get_supported_mechs();
	for(int i=0;i<m.length; i++){
	  if(MechUtil.mechSupportsMech(m[i].mechanism_type, name)){
	    return vault;
	  }
	}
      }
    }
    return v;
  }

  public org.omg.SecurityReplaceable.Vault _A_get_vault(byte[] oid){
    return (org.omg.SecurityReplaceable.Vault)oid_to_vault.get(
      oid_to_string(oid));
  }

  private String host_;
  private String mode_;
  private int port_;
    
  public Vault(String host, String mode, int port) {
    host_ = host;
    mode_ = mode;
    port_ = port;
  }

  // from Vault

  public AssociationStatus init_security_context(Credentials creds,
						 byte[] spec,
						 org.omg.CORBA.Object server,
						 DelegationMode deleg,
						 OptionsDirectionPair[] req_options,
						 String mechname,
						 byte[] id,
						 ChannelBindings cb,
						 OpaqueBufferHolder context_token,
						 ClientSecurityContextHolder
						 security_context){
    org.omg.SecurityReplaceable.Vault v =
      _A_get_vault(mechname);
    if(v != null){
      return v.init_security_context(creds, spec, server, deleg, req_options,
				     mechname, id, cb, context_token,
				     security_context);
    }

    throw new BAD_PARAM("No vault for mechanism "+mechname);
  }

  /**
   * Reads tag 0x60, a DER length, then tag 0x06 with its own length, and returns a copy of the OID
   * bytes. A short-form length is one byte below 0x80. In long form the low seven bits give the
   * count of length bytes, so 0x82 0x01 0x00 means 256. For a token 60 0b 06 09 followed by nine
   * bytes, the result is those nine bytes.
   */
  byte[] asn1_read_oid(byte[] octets) throws BADTOKEN {
    int   pos=0;

    // 0x60 as required for CORBA GSS token
    if(octets[pos++] != 0x60)
      throw new BADTOKEN(this);

    // length
    int tagLen=0;
    if((octets[pos] & 0x80) != 0){
      int lBytes = octets[pos++] & 0x7f;
      if(lBytes > octets.length - pos)
        throw new BADTOKEN(this);
      for(int i= 0; i<lBytes; i++){
	tagLen <<=8;
	tagLen += 0xff & octets[pos++];
      }
    }
    else {
      int lBytes = octets[pos++] & 0x7f;
    }

    // 6 == 0x06 OID
    if(octets[pos++] != 6)
      throw new BADTOKEN(this);

    // length
    int oidLen=0;
    if((octets[pos] & 0x80) != 0){
      int lBytes = octets[pos++] & 0x7f;
      // More than four length bytes cannot fit an int, so they are rejected. Four bytes whose top
      // bit is set shift into a negative length, which the following check rejects.
      if(lBytes > 4 || lBytes > octets.length - pos)
        throw new BADTOKEN(this);
      for(int i= 0; i<lBytes; i++){
	oidLen <<=8;
	oidLen += 0xff & octets[pos++];
      }
    }
    else {
      oidLen = octets[pos++] & 0x7f;
    }
    // Oid itself
    if(oidLen < 0 || oidLen > octets.length - pos)
      throw new BADTOKEN(this);
    byte[] oid = new byte[oidLen];
    System.arraycopy(octets,pos,oid,0,oidLen);
    return oid;
  }

  String oid_to_string(byte[] oid){
    return Util.toHexString(oid);
  }

  public AssociationStatus accept_security_context(Credentials[] chosenCreds,
						   ChannelBindings cb,
						   byte[] context_in,
						   OpaqueBufferHolder
						   context_out,
						   ServerSecurityContextHolder
						   security_context){

    // decode context in for mech-type.
    byte[] oid;
    // Any failure while parsing, including an index past the end of a short token, becomes a
    // COMM_FAILURE with the GSS minor code and COMPLETED_NO.
    try{
      oid = asn1_read_oid(context_in);
      if (Debug.debug("SECIOP")) {
	Debug.println("GSS-INITIAL_TOKEN OID "+oid_to_string(oid));
      }
    }
    catch(Exception e){
      throw new COMM_FAILURE("Bad GSS Initial Token",
			     MinorCommFailure.MinorGSSError.value(),
			     CompletionStatus.COMPLETED_NO);
    }
    org.omg.SecurityReplaceable.Vault v =
      _A_get_vault(oid);
    if(v != null){
      try{
	return v.accept_security_context(chosenCreds,
					 cb,
					 context_in,
					 context_out,
					 security_context);
      }
      catch(INTERNAL i){
	// INTERNAL passes through unchanged. Every other runtime exception from the member is logged
	// with its stack trace and reported as a SecAssocFailure status instead of being thrown.
	throw i;
      }
      catch(RuntimeException e){
	StringWriter sw = new StringWriter();
	PrintWriter pw = new PrintWriter(sw);
	pw.println("Cannot Accept Context:");
	e.printStackTrace(pw);
	pw.flush();
	Debug.println(sw.toString());
	return AssociationStatus.SecAssocFailure;
      }
    }

    // Reached when the token parsed correctly but no member registered its OID.
    throw new COMM_FAILURE("Unsupported Mech Type : "+oid_to_string(oid),
			   MinorCommFailure.MinorGSSError.value(),
			   CompletionStatus.COMPLETED_NO);
  }


  /**
   * Builds a new array on each call, so resizing or replacing entries in the result leaves the
   * combined list unchanged; the MechandOptions elements themselves are shared.
   */
  public MechandOptions[] get_supported_mechs(){
    MechandOptions[] to_ret = new MechandOptions[mech_and_options.size()];
    mech_and_options.copyInto(to_ret);
    return to_ret;
  }

  public byte[][] supported_mech_oids(){
    byte[][] to_ret = new byte[oids.size()][];
    oids.copyInto(to_ret);
    return to_ret;
  }


  /*
   * Credentials that accept extra attributes get the local host and,
   * if one is set, the local port added.
   */


  public AuthenticationStatus acquire_credentials(int valid_for,
						  String mechname,
						  byte[] principal_name,
						  byte[] auth_data,
						  SecAttribute[] options,
						  CredentialsHolder
						  creds_ref,
						  OpaqueHolder contcookie,
						  OpaqueHolder mechcookie){
    AuthenticationStatus result;
    org.omg.SecurityReplaceable.Vault v;

    if(Debug.debug)
      Debug.println("SECIOP","Vault.acquire_credentials: mech = "+mechname);

    v = _A_get_vault(mechname);
    if(v != null){
      result = v.acquire_credentials(valid_for,
				     mechname,
				     principal_name,
				     auth_data,
				     options,
				     creds_ref,
				     contcookie,
				     mechcookie);
      // The attributes are added whatever status the member returned, as long as it left
      // credentials that accept them. A port of 0 counts as unset.
      if(creds_ref.value instanceof SettableAttributes){
	SettableAttributes creds =
	  (SettableAttributes)creds_ref.value;

	creds._A_add_attribute(AttrDef.genLocalHost(host_));
	if(port_ != 0)
	  creds._A_add_attribute(AttrDef.genLocalPort(port_));
      }
    }
    else{
      throw new BAD_PARAM("No vault for mechanism "+mechname);
    }

    return result;
  }

  public AuthenticationStatus continue_acquisition(byte[] contcookie,
						   Credentials creds,
						   OpaqueHolder new_chalkle,
						   OpaqueHolder new_rid){
    throw new NO_IMPLEMENT();
  }

  public int[] get_supported_authen_methods(String mechname){
    org.omg.SecurityReplaceable.Vault v;

    if(Debug.debug)
      Debug.println("SECIOP","Vault.get_supported_authen_methods: mech = "+mechname);

    v = _A_get_vault(mechname);
    if(v != null){
      return v.get_supported_authen_methods(mechname);
    }
    throw new BAD_PARAM("No vault for mechanism "+mechname);
  }

  /**
   * Unlike _A_get_vault, this ignores the lookup tables. It scans the combined mechanism list with
   * MechUtil.mechSupportsCommonMech, passing the requested name first.
   */
  public boolean supports_mechanism(String mechname){
    Enumeration e = mech_and_options.elements();
    while (e.hasMoreElements()){
      MechandOptions curr =
        (MechandOptions)e.nextElement();
      if(MechUtil.mechSupportsCommonMech(mechname, curr.mechanism_type)){
	return true;
      }
    }
    return false;
  }

}
