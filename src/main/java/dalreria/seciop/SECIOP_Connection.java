/*
 * Represents one SECIOP connection, fixed as client or target by which constructor built it.
 * Incoming data is decoded into a GIOP message header and dispatched by message type to a handler
 * for each of the six SECIOP messages. Each handler reads the message body, builds a context id,
 * and finds or creates the matching context in the shared context manager. It then hands the
 * message to a fresh SECIOP_ContextProtocolProcessor. On the client side, connect resolves a
 * security name from an IOR, creates a context and starts the client handshake.
 */
package dalreria.seciop;

import dalreria.corba.CDRBuffer;
import dalreria.corba.CDRDecoder;
import dalreria.corba.IOPUtil;
import dalreria.corba.MechUtil;
import dalreria.util.Debug;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.GIOP.MessageHeader;
import org.omg.GIOP.MessageHeaderHelper;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedComponent;
import org.omg.SECIOP.CompleteEstablishContext;
import org.omg.SECIOP.CompleteEstablishContextHelper;
import org.omg.SECIOP.ContinueEstablishContext;
import org.omg.SECIOP.ContinueEstablishContextHelper;
import org.omg.SECIOP.DiscardContext;
import org.omg.SECIOP.DiscardContextHelper;
import org.omg.SECIOP.EstablishContext;
import org.omg.SECIOP.EstablishContextHelper;
import org.omg.SECIOP.MessageError;
import org.omg.SECIOP.MessageErrorHelper;
import org.omg.SECIOP.MessageInContext;
import org.omg.SECIOP.MessageInContextHelper;
import org.omg.Security.ChannelBindings;
import org.omg.Security.SecurityMechanismData;

/**
 * Per-connection state shared by every handler: the context manager and the outgoing transport
 * that any context created on receipt is given.
 */
class SECIOP_Connection {
   ORB orb;
   /**
    * Orientation values; the chosen one is also handed to the context manager.
    */
   static final int CLIENT = 1;
   static final int TARGET = 2;

   /**
    * Within this class it appears only in debug output.
    */
   Object connection_key;
   int orientation;
   SECIOP_ContextManager context_mgr;
   SECIOP_TransportConnector transport_out;

   ChannelBindings channel_bindings_;
   SECIOP_AcceptNotifier accept_notifier_;
   /**
    * Written only by Message_recv on TARGET connections; never read in this class.
    */
   SECIOP_Context last_incoming_context;

   /**
    * Target-side constructor; the notifier is kept for callers of accept_notifier().
    */
   SECIOP_Connection (ORB orb,
		      Object connection_key,
		      ChannelBindings channel_bindings,
		      SECIOP_AcceptNotifier notifier,
		      SECIOP_TransportConnector transport_out
		      ) {
      this.orb = orb;
      this.transport_out = transport_out;
      this.orientation = TARGET;
      this.connection_key = connection_key;
      this.accept_notifier_ = notifier;
      this.channel_bindings_ = channel_bindings;

      // Built after orientation is assigned, because it takes this.orientation.
      context_mgr = new SECIOP_ContextManager
	 (this.orb, this.orientation, channel_bindings);
      if (Debug.debug)
	Debug.println("SECIOP","New TARGET CONNECTION " + connection_key);
   }

   /**
    * Client-side constructor; there is no accept notifier, so accept_notifier() returns null.
    */
   SECIOP_Connection (ORB orb,
		      Object connection_key,
		      ChannelBindings channel_bindings,
		      SECIOP_TransportConnector transport_out
		      ) {
      this.orb = orb;
      this.transport_out = transport_out;
      this.orientation = CLIENT;
      this.connection_key = connection_key;
      this.accept_notifier_ = null;
      this.channel_bindings_ = channel_bindings;
      context_mgr = new SECIOP_ContextManager
	 (this.orb, this.orientation, channel_bindings);
      if (Debug.debug)
	Debug.println("SECIOP","New TARGET CONNECTION " + connection_key);
   }

   SECIOP_AcceptNotifier accept_notifier () {
      return accept_notifier_;
   }

   /**
    * EstablishContext carries only a client context id, so the lookup key holds just that half.
    */
   private void Establish_recv (MessageHeader h, CDRDecoder decoder)  {
      EstablishContext msg = EstablishContextHelper.read(decoder);

      SECIOP_ContextId first_id =
	 SECIOP_ContextId.take_client_id
	 (msg.client_context_id);

      SECIOP_Context context = context_mgr.find_context (first_id);

      // A context that is created here gets this connection's outgoing transport so replies travel
      // back on it. A context that already exists keeps whatever connector it had.
      if (context == null) {
	 context = context_mgr.new_context (first_id);
	 context.transport_connector(transport_out);
      }

      // A new processor is made per message; anything lasting lives in the context, not the
      // processor.
      SECIOP_ContextProtocolProcessor processor =
	 new SECIOP_ContextProtocolProcessor(this, context);

      processor.Establish_recv (msg);
      return;
   }

   private void Complete_recv (MessageHeader h, CDRDecoder decoder)  {
      CompleteEstablishContext msg =
	 CompleteEstablishContextHelper.read(decoder);
      SECIOP_ContextId first_id =
	 SECIOP_ContextId.take_client_id
	 (msg.client_context_id);
      SECIOP_Context context = context_mgr.find_context (first_id);
      if (Debug.debug)
	Debug.println("SECIOP","Complete_recv: found context "
			   + (context == null ? null : context.context_id));
      if (context == null) {
	 context = context_mgr.new_context (first_id);
	 context.transport_connector(transport_out);
      }
      // Once a target id is known it is merged into the id and the context is registered again.
      // Later messages that quote only the target id can then be matched.
      if (msg.target_context_id_valid) {
	 context.context_id.take_target_id
	    (msg.target_context_id);
	 context_mgr.register_context (context);
      }
      SECIOP_ContextProtocolProcessor processor =
	 new SECIOP_ContextProtocolProcessor(this, context);

      processor.Complete_recv (msg);
      return;
   }

   private void Continue_recv (MessageHeader h, CDRDecoder decoder)  {
      ContinueEstablishContext msg =
	 ContinueEstablishContextHelper.read(decoder);
      SECIOP_ContextId first_id = 
	 SECIOP_ContextId.take_client_id (msg.client_context_id);
      SECIOP_Context context = context_mgr.find_context (first_id);
      if (context == null) {
	 context = context_mgr.new_context (first_id);
	 context.transport_connector(transport_out);
      }
      SECIOP_ContextProtocolProcessor processor =
	 new SECIOP_ContextProtocolProcessor(this, context);
      processor.Continue_recv (msg);
      return;
   }

   private void Discard_recv (final MessageHeader h, final CDRDecoder decoder)  {
      DiscardContext msg =
	 DiscardContextHelper.read(decoder);
      SECIOP_ContextId first_id;
      // 0: id is a client context id, 1: id is a target context id
      switch (msg.message_context_id_defn.value()) {
      case 0:
	 first_id = SECIOP_ContextId.take_client_id (msg.message_context_id);
	 break;
      case 1:
	 // A target id is looked up through an id whose client half is 0 and whose target half is the
	 // received value.
	 first_id = SECIOP_ContextId.take_client_id (0L);
	 first_id.take_target_id (msg.message_context_id);
	 break;
      default:
	 // Any other discriminator value drops the message without a reply or exception.
	 return;
      }
      // Even a DiscardContext for an unknown id creates a new context before the processor sees
      // it.
      SECIOP_Context context = context_mgr.find_context (first_id);
      if (context == null) {
	 context = context_mgr.new_context (first_id);
	 context.transport_connector(transport_out);
      }
      SECIOP_ContextProtocolProcessor processor =
	 new SECIOP_ContextProtocolProcessor(this, context);
      processor.Discard_recv (msg);
   }

   private void Error_recv (final MessageHeader h, final CDRDecoder decoder)  {
      MessageError msg =
	 MessageErrorHelper.read(decoder);
      SECIOP_ContextId first_id;

      // 0: id is a client context id, 1: id is a target context id
      switch (msg.message_context_id_defn.value()) {
      case 0:
	 first_id = SECIOP_ContextId.take_client_id
	    (msg.message_context_id);
	 break;
      case 1:
	 first_id = SECIOP_ContextId.take_client_id
	    (0L);
	 first_id.take_target_id
	    (msg.message_context_id);
	 break;
      default:
	 // Unknown discriminator values are ignored, as in Discard_recv.
	 return;
      }

      SECIOP_Context context = context_mgr.find_context (first_id);
      if (context == null) {
	 context = context_mgr.new_context (first_id);
	 context.transport_connector(transport_out);
      }
      SECIOP_ContextProtocolProcessor processor =
	 new SECIOP_ContextProtocolProcessor(this, context);
      processor.Error_recv (msg);
   }

   /**
    * Unlike the other handlers, the processor also receives decoder._A_buffer(), not just the
    * decoded message.
    */
   private void Message_recv (final MessageHeader h, final CDRDecoder decoder)  {
      MessageInContext msg = MessageInContextHelper.read(decoder);
      SECIOP_ContextId cid;
      // 0: id is a client context id, 1: id is a target context id
      switch (msg.message_context_id_defn.value()) {
      case 0 :
	 cid = SECIOP_ContextId.take_client_id
	    (msg.message_context_id);
	 break;
      case 1 :
	 cid = SECIOP_ContextId.take_client_id
	    (0L);
	 cid.take_target_id
	    (msg.message_context_id);
	 break;
      default:
	 return;
      }

      SECIOP_Context context = context_mgr.find_context (cid);

      if (context == null) {
	 context = context_mgr.new_context (cid);
	 context.transport_connector(transport_out);
      }
      SECIOP_ContextProtocolProcessor processor =
	 new SECIOP_ContextProtocolProcessor(this, context);

      // Assigned before the processor runs, so the field already names this context while
      // Message_recv executes.
      if (orientation == TARGET) last_incoming_context = context;
      processor.Message_recv (msg, decoder._A_buffer());
   }


   /**
    * Entry point once the header is decoded and the decoder sits at the body. Types 0 to 5 map to
    * the handlers. Any other type raises COMM_FAILURE with minor code 1 and COMPLETED_NO, so
    * nothing is consumed.
    */
   void msg_recv (MessageHeader h, CDRDecoder decoder)  {
      if (Debug.debug)
	Debug.println("SECIOP",
		      "SECIOP_Connection.msg_recv: got msg type " +
		      h.message_type);
      // SECIOP message types
      switch (h.message_type) {
      case 0: // EstablishContext
	 Establish_recv(h, decoder);
	 return;
      case 1: // CompleteEstablishContext
	 Complete_recv(h, decoder);
	 return;
      case 2: // ContinueEstablishContext
	 Continue_recv(h, decoder);
	 return;
      case 3: // DiscardContext
	 Discard_recv(h, decoder);
	 return;
      case 4: // MessageError
	 Error_recv(h, decoder);
	 return;
      case 5: // MessageInContext
	 Message_recv(h, decoder);
	 return;
      default:
	 throw new COMM_FAILURE ("Unknown Message Type = " +
			       h.message_type, 1,
			       CompletionStatus.COMPLETED_NO);
      }
   }

   /**
    * The stream must actually be a CDRDecoder; any other InputStream fails the cast with
    * ClassCastException.
    */
   void msg_recv (MessageHeader h, InputStream decoder)  {
      msg_recv (h, (CDRDecoder) decoder);
   }

   /**
    * Reads the header first, which leaves the decoder positioned at the message body that the
    * handlers expect.
    */
   void msg_recv (CDRBuffer buffer) {
      CDRDecoder decoder = new CDRDecoder(buffer);
      MessageHeader msg_header =
	 MessageHeaderHelper.read(decoder);
      msg_recv(msg_header, decoder);
   }

   /**
    * The object reference is turned into an IOR by stringifying it through the ORB and parsing the
    * string back.
    */
   SECIOP_ContextProtocolProcessor connect (   org.omg.CORBA.Object target,
					       SECIOP_SendProtection prot,
					       SECIOP_ConnectNotifier n,
					       SECIOP_TransportConnector tc
					       ) {
      return connect (IOPUtil.string_to_ior(orb.object_to_string(target)),
		      prot, n, tc);
   }
   
   /**
    * Component tags for the mechanism are tried in order and the first one present in the IOR
    * wins. Its mechanism data supplies the security name, and its raw component_data becomes the
    * context's initial data.
    */
   SECIOP_ContextProtocolProcessor connect (   IOR ior,
					       SECIOP_SendProtection prot,
					       SECIOP_ConnectNotifier n,
					       SECIOP_TransportConnector tc
					       ) {
      // Find the first security tagged component
      int[] componentTags = MechUtil.getComponentTags (prot.mechanism);
      TaggedComponent component = null;
   
      // Example: with tags {A, B} and an IOR holding only B, A yields null, then B is found and
      // the loop stops.
      for (int j = 0; j < componentTags.length; j++){
         component = IOPUtil.get_seciop_tagged_component(ior,
         componentTags[j]);
         if (component != null) break;
      }

      if (component != null){
         SecurityMechanismData info =
         IOPUtil.get_seciop_security_mechanism_data(component);
         if (info != null) 
            return connect (info.security_name, component.component_data,
                            prot, n, tc);
      }

      // Reached when no tag matched, or when the matched component gave no mechanism data.
      throw new INTERNAL ("Cannot get security name");
   }
   
   /**
    * Client-only; a target connection throws java.lang.InternalError instead of a CORBA exception.
    * The returned processor has already started the handshake, and results are reported later
    * through the notifier.
    */
   SECIOP_ContextProtocolProcessor connect (   byte[] security_name,
					       byte[] initial_data,
					       SECIOP_SendProtection prot,
					       SECIOP_ConnectNotifier n,
					       SECIOP_TransportConnector tc
					       ) {
      if (orientation != CLIENT)
	 throw new InternalError ("SECIOP_Connection:connect = bad orientation");

      // Criteria combine the send protection with the target's security name and are used to
      // create a brand-new context. This differs from the receive handlers, which look one up by
      // id.
      SECIOP_ContextCriteria sc =
	 prot.toContextCriteria (orb, security_name);

      SECIOP_Context context = context_mgr.new_context (sc);

      // Notifier, transport and mechanism data are attached before client_connect, so they are in
      // place when the handshake begins.
      context.connect_notifier (n);
      context.transport_connector (tc);
      context.mech_data_ = initial_data;

      SECIOP_ContextProtocolProcessor p =
	 new SECIOP_ContextProtocolProcessor (this, context);

      p.client_connect (n);

      return p;
   }

   void close () {
   }

   void destroy () {
   }

}
