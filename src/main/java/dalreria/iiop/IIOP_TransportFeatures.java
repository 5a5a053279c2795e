/*
 * Holds the security settings chosen for one IIOP connection: the selected mechanism and its IOR
 * component, invocation credentials, QOP, trust and delegation. `PolicyUtil` fills an instance
 * field by field and then calls `process_assoc_options`. `toString` renders a subset of the fields
 * for debug output, and `supports` compares two feature sets but accepts any pair.
 */
package dalreria.iiop;

import java.io.PrintWriter;
import java.io.StringWriter;

import dalreria.corba.CredUtil;
import dalreria.util.Debug;

import org.omg.IOP.TaggedComponent;
import org.omg.Security.DelegationDirective;
import org.omg.Security.EstablishTrust;
import org.omg.Security.QOP;

class IIOP_TransportFeatures {

  Credentials invoc_credentials;
  String mechanism; /* Selected Mechanism */
  TaggedComponent mechanism_component;
  DelegationDirective delegation_directive;
  short association_options;
  short target_options_required;
  short target_options_supported;
  /**
   * Security names start as empty arrays rather than null.
   */
  byte[] target_security_name = new byte[0];
  byte[] client_security_name = new byte[0];
  int target_port;
  public QOP qop;
  public EstablishTrust estab_trust;

  public void process_assoc_options () {

    // Assigns a fixed value, whatever the qop, trust or delegation fields hold.
    association_options = 129;
  }

  public String toString () {
    /* Explicit flush needed because the buffer
     * is not automatically flushed by println.
     */
    StringWriter strWriter =
      new StringWriter ();
    PrintWriter pWriter =
      new PrintWriter (strWriter);
    
    StringBuffer buf = new StringBuffer ();

    pWriter.println ("OCI_TransportFeatures:");
    pWriter.println ("   delegation_directive = " + ((delegation_directive == null)
      ? "(null)"
      : CredUtil.toString (delegation_directive)));
    pWriter.println ("   association_options = 0x" + Integer.toHexString (association_options));
    pWriter.println ("   mechansim = " + mechanism);
    pWriter.println (" credentials = " + CredUtil.toString (invoc_credentials));
    pWriter.flush ();
    return strWriter.toString ();
  }

  public boolean supports (IIOP_TransportFeatures feats) {

    if (Debug.debug ("IIOP")) {
      Debug.println ("Comparing Transport Features:");
      Debug.println (this);
      Debug.println ("---------");
      Debug.println (feats);
    }

    // The result depends on neither feature set; the comparison only reaches the debug log.
    return true;
  }

}
