/*
 * Holds what a caller needs from a security context (target name, mechanism, credentials, features
 * and an optional context id) and compares two such sets to decide whether an existing context can
 * be reused.
 */
package dalreria.seciop;

import java.util.Arrays;

import dalreria.corba.SecurityFeatures;

import org.omg.CORBA.ORB;
import org.omg.SecurityLevel2.Credentials;

class SECIOP_ContextCriteria
{
    /**
     * Becomes true only through set_id, and the context manager looks a context up by id only
     * while this is true.
     */
    boolean			id_valid = false;
    SECIOP_ContextId	id;
    String			mechanism;
    Credentials		creds;
    SecurityFeatures		features;
    byte[]			target_security_name;

    public SECIOP_ContextCriteria(ORB	             orb,
			          byte[]	     target_security_name,
			          String	     mech,
			          Credentials	     target_creds,
			          SecurityFeatures features)
    {
	mechanism = mech;
	this.features = features;
	creds = target_creds;
	this.target_security_name = target_security_name;
	// A null name becomes an empty array, so toString can pass it to new String.
	if (this.target_security_name == null)
	    this.target_security_name = new byte[0];
    }

    void set_id(SECIOP_ContextId id)
    {
	id_valid = true;
	this.id = id;
    }

    boolean matches (SECIOP_ContextCriteria crit)
    {
	if (target_security_name == null)
	{
	    if (crit.target_security_name == null)
	    {
		if (   mechanism.equals(crit.mechanism)
		    && creds.equals(crit.creds)
		    && features.equals(crit.features))
		    return true;
	    }
	    return false;
	}

	if(crit.target_security_name != null)
	{
	    // The name bytes are compared by content with Arrays.equals, while mechanism, credentials
	    // and features use their own equals, so all four must agree.
	    if(    mechanism.equals(crit.mechanism)
	        && Arrays.equals(target_security_name, crit.target_security_name)
		&& creds.equals(crit.creds)
		&& features.equals(crit.features))
		return true;
	}

	return false;
    }

    public String toString()
    {
	StringBuffer buf = new StringBuffer();
	buf.append("ContextCritieria \n");
	buf.append("   id_valid = " + id_valid + "\n");
	buf.append("   id = " + id + "\n");
	buf.append("   target_name " + new String(target_security_name) +"\n");
	buf.append("   features " + features + "\n");
	buf.append("   creds = " + creds + "\n");
	return buf.toString();
    }
}
