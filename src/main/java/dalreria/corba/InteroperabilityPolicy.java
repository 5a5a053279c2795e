/*
 * Local policy object that records mechanism names; set_ignore adds names and
 * ignore_target_requires_supports checks a mechanism against them through MechUtil's
 * generic-mechanism match.
 */
package dalreria.corba;

import java.util.Vector;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;

public class InteroperabilityPolicy extends LocalObject implements dalreria.SecLev2.InteroperabilityPolicy {

    /**
     * Equality is object identity only; two policies with the same recorded mechanisms are not
     * equal.
     */
    public boolean equals(Object o) {
	if(o instanceof InteroperabilityPolicy) {
	    InteroperabilityPolicy pol = (InteroperabilityPolicy) o;
	    return o == this;
	} else return false;
    }
	
    public int policy_type() {
	return 1002;
    }
    public Policy copy() {
	throw new NO_IMPLEMENT();
    }
    public void destroy() {
    }

    public boolean ignore_target_requires_supports(String mechanism) {
	return mechanisms_.ignore(mechanism);
    }
    private WeakAssoc mechanisms_ = new WeakAssoc();
    public void set_ignore(String mechanism) {
	mechanisms_.set_ignore(mechanism);
    }

    private static final class WeakAssoc {
	Vector records = new Vector();
	
	/**
	 * Skips exact duplicates, so each name is stored at most once.
	 */
	void set_ignore(String mechanism) {
	    for(int i = 0; i < records.size(); i++) {
		if(((String)records.elementAt(i)).equals(mechanism)) return;
	    }
	    records.addElement(mechanism);
	}

	/**
	 * Scans from the newest entry back; a hit is any stored name for which
	 * genericMechSupportsMech(mechanism, name) is true, not only an exact match.
	 */
	boolean ignore(String mechanism) {
	    for(int i = records.size()-1; i >= 0; i--) {
		if(MechUtil.genericMechSupportsMech(mechanism, (String)records.elementAt(i))) return true;
	    }
	    return false;
	}
    }
}
