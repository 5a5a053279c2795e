/*
 * Issues and holds the numbers that identify one SECIOP security context: a client number, from a
 * class-wide counter or from a peer, and a target number set later. Once a target number is set,
 * context_id, context_defn and hash all switch from the client number to it. So the key a context
 * is stored under depends on whether fill_target or take_target_id has run.
 */
package dalreria.seciop;

import dalreria.corba.ULongLongUtil;

import org.omg.SECIOP.ContextIdDefn;
import org.omg.SECIOP.ulonglong;

class SECIOP_ContextId
{
    /**
     * Shared by all instances and incremented before use, so the first id built from it uses 1.
     */
    private static int	next_client_id = 0;
    private static int	next_target_id = 0;

    private long	client_context_id;
    private boolean	target_context_id_valid = false;
    private long	sender_context_id;
    private long	target_context_id;

    static SECIOP_ContextId create_id()
	{ return new SECIOP_ContextId(); }

    static SECIOP_ContextId take_client_id(long id)
	{ return new SECIOP_ContextId(id); }

    static SECIOP_ContextId take_client_id(ulonglong id)
	{ return take_client_id(ULongLongUtil.tolong(id)); }

    long context_id()
	{
	    if (target_context_id_valid)
		return target_context_id;
	    else
	        return client_context_id;
	}

    long client_id()
	{ return client_context_id; }

    long target_id()
	{ return target_context_id; }

    boolean target_id_valid()
	{ return target_context_id_valid; }

    long sender_id()
	{ return sender_context_id; }

    ContextIdDefn context_defn()
	{
	    if (target_context_id_valid)
		return ContextIdDefn.CIDPeer;
	    else
		return ContextIdDefn.CIDClient;
	}

    private SECIOP_ContextId()
	{ 
	    // The counter goes into the upper 32 bits, leaving the lower half for fill_target; the
	    // first call gives 0x100000000.
	    client_context_id = ((long)(++next_client_id)) << 32;
	    target_context_id_valid = false;
	}

    SECIOP_ContextId(long id)
	{ 
	    client_context_id = id;
	    // A number received from a peer also becomes the sender id.
	    sender_context_id = id;
	    target_context_id_valid = false;
	}

    void fill_target()
	{
	    // The client number stays in the high half and a fresh target counter is ORed into the low
	    // half, so client 0x100000000 with counter 1 gives 0x100000001.
	    target_context_id = client_context_id | (++next_target_id);
	    target_context_id_valid = true;
	}

    void take_target_id(long id)
	{
	    target_context_id_valid = true;
	    target_context_id = id;
	    sender_context_id = id;
	}

    void take_target_id(ulonglong id)
	{ take_target_id(ULongLongUtil.tolong(id)); }

    Object client_key() 
	{ return String.valueOf(client_context_id); }

    Object target_key() 
	{ return String.valueOf(target_context_id); }

    /**
     * Returns the current number as a decimal string, so the same context's key changes once a
     * target id is set.
     */
    Object hash()
	{
	    if (target_context_id_valid)
		return target_key();
	    else
	        return client_key();
	}
    
    public String toString()
	{
	    return "(" + Long.toHexString(client_context_id) + ","
		+ target_context_id_valid + ","
		+ Long.toHexString(target_context_id) + ")";
	}
}
