/*
 * Keeps SECIOP contexts of one orientation in a table keyed by each context id's hash string. It
 * finds or creates contexts either by id or by matching criteria. Lookup by criteria scans every
 * stored context and prefers one in state 3. If nothing fits, a new context is made with a fresh
 * client id, given the criteria and registered.
 */
package dalreria.seciop;

import java.util.Enumeration;
import java.util.Hashtable;

import dalreria.util.Debug;

import org.omg.CORBA.ORB;
import org.omg.Security.ChannelBindings;

class SECIOP_ContextManager
{
    ORB		orb;
    int		orientation;
    /**
     * Maps the string from SECIOP_ContextId.hash() to the context registered under it.
     */
    private Hashtable	     contexts;
    ChannelBindings	channel_bindings_;

    SECIOP_ContextManager(ORB os, int ori, ChannelBindings bind)
	{
	    orb = os;
	    orientation = ori;
	    channel_bindings_ = bind;
	    contexts = new Hashtable();
	}

    private boolean matches(int state, SECIOP_ContextCriteria crit, SECIOP_Context con)
	{
	    // Contexts below the requested minimum state are skipped before their criteria are
	    // compared.
	    if (con.state < state)
		return false;
	    if (crit.matches(con.criteria()))
		return true;
	    else
		return false;
	}

    /**
     * Returns a matching context in state 1 or above, preferring
     * one in state 3; null if none matches.
     */
    SECIOP_Context find_best(SECIOP_ContextCriteria crit)
	{
	    // This is the minimum state accepted. Without a state-3 match, the last matching context
	    // the enumeration yields is kept, so which one wins depends on Hashtable order.
	    int state = 1;
	    SECIOP_Context found = null;

	    Enumeration ec = contexts.elements();
	    while(ec.hasMoreElements())
	    {
		SECIOP_Context con = (SECIOP_Context) ec.nextElement();
		if (matches(state, crit, con))
		{
		    found = con;
		    if (found.state == 3)
			return found;
		}
	    }

	    return found;
	}

    SECIOP_Context find_context
	(SECIOP_ContextId id)
	{
	     SECIOP_Context found = null;
	     Object o  = null;

              if( Debug.debug )
              Debug.println( "SECIOP",
                            "SECIOP_ContextMgr: 1 looking for "+id );
	      // Uses the id's current key, the target number if set and otherwise the client number,
	      // which must equal the key the context was stored under.
	      found = (SECIOP_Context)contexts.get(id.hash());
              if( Debug.debug )
              Debug.println( "SECIOP",
		   found == null? "got null context."
		   :"          Got: context with id=" +found.context_id);

	      return found;
	}

    SECIOP_Context new_context
	(SECIOP_ContextId id)
	{
	     SECIOP_Context found = null;
	     Object o  = null;

	      found = new SECIOP_Context(id, orientation, this);

              if( Debug.debug )
              Debug.println( "SECIOP",
                            "    not found     NEW id="+id);
	      register_context( found );
	      return found;
	}

    /**
     *	This should find or create an appropriate context.
     */
    SECIOP_Context find_context
	(SECIOP_ContextCriteria crit)
    {
	SECIOP_Context found = null;
	SECIOP_Context last  = null;
	Object o = null;

	if (crit.id_valid) {
	    /* ----------------------------------------------------
	     *	First check to see if it's already matched.
	     * ----------------------------------------------------
	     */

	    if( Debug.debug )
	    Debug.println( "SECIOP",
			  "SECIOP_ContextMgr: 2 looking for "+crit.id );
	    found = find_context (crit.id);
	    // If the id is unknown, a fresh client id from create_id is used rather than crit.id, and
	    // the new context gets no criteria.
	    if (found == null)
	    {
		SECIOP_ContextId id = SECIOP_ContextId.create_id();
		if( Debug.debug )
		Debug.println( "SECIOP",
			      "    not found     NEW id="+id);
		found = new SECIOP_Context(id, orientation, this);
		register_context( found );
	    }
        }
	else {
	    /* ----------------------------------------------------
	     *	Otherwise we have look and see.
	     * ----------------------------------------------------
	     */

	    found = find_best (crit);
	    if( Debug.debug )
	    Debug.println( "SECIOP",
			  "SECIOP_ContextMgr: matching "+crit );

	    // Only this path attaches the criteria to a new context, which lets later find_best scans
	    // match it.
	    if (found == null)
		found = new_context (crit);

        }

	if( Debug.debug )
	Debug.println( "SECIOP",
    		       "          Got: context with id=" +found.context_id);

	return found;
    }

    SECIOP_Context new_context(SECIOP_ContextCriteria crit)
	{
	     SECIOP_Context found = null;
	     SECIOP_Context last  = null;
	     Object o  = null;

	      SECIOP_ContextId newid = SECIOP_ContextId.create_id();
	      if( Debug.debug )
	      Debug.println( "SECIOP",
			    "                   NEW id="+newid);
	      found = new SECIOP_Context(newid, orientation, this);
	      found.assign_criteria(crit);
	      register_context( found );
	      return found;

	}

    /**
     * Stored under the key current at this moment; adding a target id later does not re-key the
     * entry.
     */
    void register_context(SECIOP_Context con)
	{ contexts.put(con.id().hash(), con); }

    void remove_context(SECIOP_Context con)
	{
	    // Both keys are removed because the context may be stored under either, depending on when
	    // its target id was set.
	    contexts.remove(con.id().client_key());
	    contexts.remove(con.id().target_key());
	}
}
