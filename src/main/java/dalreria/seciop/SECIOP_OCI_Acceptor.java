/*
 * Accepts secured transports for one protocol tag on top of a single transport that is already
 * established. listen() must run once, first, and builds a server-side multiplexer bound to this
 * acceptor. accept() then blocks on accepted_queue_ until a SECIOP_OCI_Transport or a null
 * arrives, runs the acceptor info's accept callbacks on it, and returns it. closeNotify() tears
 * this down, after which accept() returns null.
 */
package dalreria.seciop;

import com.ooc.OCI.Acceptor;
import com.ooc.OCI.AcceptorInfo;
import com.ooc.OCI.Transport;
import com.ooc.OCI.TransportInfo;

import dalreria.corba.LocalObject;
import dalreria.util.BlockingQueue;
import dalreria.util.Debug;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;

public class SECIOP_OCI_Acceptor
	extends LocalObject
	implements Acceptor
{			
	int protocol_tag_;
	int profile_tag_;
	ORB orb_;
	SECIOP_OCI_AcceptorInfo info_;
	Transport established_transport_;
	SECIOP_OCI_ServerSideMultiplexer multiplexer_;
	SECIOP_OCI_TopLevelAcceptor top_level_acceptor_;
	
	/**
	 * Hands transports to accept(); a pushed null marks the end, and the field becomes null after
	 * close.
	 */
	BlockingQueue accepted_queue_;
	
	public int tag()
	{
		return protocol_tag_;
	}
	
	public int handle()
	{
		throw new NO_IMPLEMENT();
	}
	
	public void close()
	{
	}

	public void shutdown()
	{
	}

	boolean listening_ = false;

	public void listen()
	{
		if (Debug.debug) Debug.println("SECIOP",
			new StringBuffer().append("SECIOP_OCI_Acceptor; listening").
				append(get_info()).toString());

		// A second listen() throws rather than replace the multiplexer.
		if (listening_)
		{
			throw new InternalError();
		}

		// multiplexer the accepted transports of the incounding lower level
		// transport acceptor info
		multiplexer_ = new SECIOP_OCI_ServerSideMultiplexer(
			orb_, protocol_tag_, this, 
			established_transport_, profile_tag_);
		
		listening_ = true;
	}

	/**
	 * Synchronized, so one caller waits at a time. The queue is copied to a local because
	 * internal_close may clear the field while this thread blocks.
	 */
	public synchronized Transport accept()
	{
		if (listening_ == false)
		{
			throw new InternalError();
		}

		BlockingQueue queue = accepted_queue_;
		if (queue == null)
		{
			return null; // the end
		}

		if (Debug.debug) Debug.println("SECIOP",
			"SECIOP_OCI_Acceptor: Accept called. waiting!");

		try
		{
			SECIOP_OCI_Transport transport =
			  (SECIOP_OCI_Transport)queue.blocking_pop();

			if (transport != null)
			{
				TransportInfo transport_info = transport.get_info();
				try
				{
					info_._A_callAcceptCB(transport_info);
				}
				catch (SystemException se)
				{
					// A callback that rejects the transport with a SystemException gets it closed
					// before the exception reaches the caller.
					transport.close();
					throw se;
				}
			}
			if (Debug.debug && transport != null) Debug.println("SECIOP",
				new StringBuffer().append(
					"SECIOP_OCI_Acceptor: transport accepted:").
					append(transport.get_info()).
					toString());

			return transport;
		}
		catch (InterruptedException e)
		{
			// returning null on this is okay
		}
		// Reached after an interrupt; a popped null close marker also returns null, through the
		// return above.
		return null;
	}

	public void add_profile(byte [] object_key, IORHolder ior_holder)
	{
		throw new INTERNAL("SHOULD NOT BE CALLED");
	}

	public AcceptorInfo get_info()
	{
		return info_;
	}

	public void enable_interrupts(boolean on)
	{
	}

	// yes it looks the same, but it is a different type
	public byte [] is_local(IOR ior)
	{
		return top_level_acceptor_.is_local(ior) ;
	}

	/**
	 * Drops the multiplexer, transport and queue; a null pushed on the queue wakes an accept()
	 * already waiting, and later accept() calls return null.
	 */
	private void internal_close()
	{
		multiplexer_ = null;
		established_transport_ = null;
		if (accepted_queue_ != null)
			accepted_queue_.push(null);
		accepted_queue_ = null;
	}

	void closeNotify()
	{
		internal_close();
	}

	SECIOP_OCI_Acceptor(ORB orb,
		int protocol_tag, 
		SECIOP_OCI_TopLevelAcceptor top_level_acceptor, 
		Transport established_transport,
		int profile_tag)
	{
		orb_ = orb;
		established_transport_ = established_transport;
		profile_tag_ = profile_tag;
			
		protocol_tag_ = protocol_tag;
		accepted_queue_ = new BlockingQueue();
		listening_ = false;
		top_level_acceptor_ = top_level_acceptor;

		info_ = new SECIOP_OCI_AcceptorInfo(this);
	}

	public void finalize()
	{
		// close() does nothing, so finalization releases nothing here.
		close();
	}
}
