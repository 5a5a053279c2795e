/*
 * Drives one SECIOP security context through its establishment handshake and message exchange,
 * either as client (orientation 1) or as target (orientation 2). Outgoing application data enters
 * through msg_send. It is queued on the context in the states that accept it, and flushed as
 * MessageInContext messages once the state reaches 2 or 3. Incoming protocol messages enter
 * through the *_recv methods without a side in their name, which pick the client or target handler
 * by orientation. Each handler switches on context.state, lets the context process the token, and
 * replies through seciop_handler. On success, handlers set state 3 before flushing the queue or
 * notifying listeners, so sends made from those callbacks go straight out.
 */
package dalreria.seciop;

import dalreria.corba.CDRBuffer;
import dalreria.util.Debug;

import org.omg.CORBA.NO_PERMISSION;
import org.omg.SECIOP.CompleteEstablishContext;
import org.omg.SECIOP.ContinueEstablishContext;
import org.omg.SECIOP.DiscardContext;
import org.omg.SECIOP.EstablishContext;
import org.omg.SECIOP.MessageError;
import org.omg.SECIOP.MessageInContext;
import org.omg.Security.QOP;

class SECIOP_ContextProtocolProcessor
{
	/**
	 * Shared state of the handshake: state, orientation, the outgoing queue, the major/minor error
	 * codes and the notifiers are all read and written through this object.
	 */
	SECIOP_Context context;
	SECIOP_Connection seciop_connection; // the connection, getting the notifier 
	
	/**
	 * Only legal in states 2 and 3, so a caller that has just finished establishment must set
	 * state 3 first or this throws InternalError. Messages go out in the order removeq returns
	 * them, and the loop stops at the first null, so an empty queue sends nothing.
	 */
	void msgq_send()
	{
		switch (context.state)
		{
			case 2:
			case 3:
				break;
			default:
				throw new InternalError("SECIOP: send in non complete state");
		}
		
		SECIOP_Context.Message msg = context.removeq();
		while (msg != null)
		{
			send_message_in_context_msg(msg);
			msg = context.removeq();
		}
	}
	
	/**
	 * Same flush as msgq_send, used on the paths that have just completed establishment.
	 */
	void sendback_msgq()
	{
		msgq_send();
	}

	/**
	 * Takes the transport connector from the context, so the context must already hold one; the
	 * other constructor supplies it explicitly.
	 */
	SECIOP_ContextProtocolProcessor(
		SECIOP_Connection seciop_connection,
		SECIOP_Context context)
	{
		this.seciop_connection = seciop_connection;
		this.context = context;
		this.seciop_handler = context.transport_connector();
	}
	
	SECIOP_ContextProtocolProcessor(
		SECIOP_Connection seciop_connection, 
		SECIOP_TransportConnector seciop_handler,
		SECIOP_Context context)
	{
		this.seciop_connection = seciop_connection;
		this.seciop_handler = seciop_handler;

		this.context = context;
	}

	/**
	 * Target-side completion hook: passes this processor and the received protection to the
	 * connection's accept notifier and stores the connector it returns on the context. With no
	 * notifier, nothing changes.
	 */
	private void accept_notify()
	{
		if (Debug.debug) Debug.println("SECIOP",
			"ACCEPT SECIOP CONTEXT NOTIFY!!!!");

		SECIOP_AcceptNotifier notifier = seciop_connection.accept_notifier();
		if (notifier != null)
		{
			SECIOP_TransportConnector new_handler = 
				notifier.accepted(this, context.get_received_protection());
			context.transport_connector(new_handler);
		}
	}

	/**
	 * Destination for the bytes of every outgoing message; set at construction.
	 */
	SECIOP_TransportConnector seciop_handler;

	/**
	 * Called only after the queue is flushed, so the application hears of success once the queued
	 * data has already been sent.
	 */
	private void connect_notify_success()
	{			
		if (Debug.debug) Debug.println("SECIOP",
			"CONNECTSECIOP CONTEXT NOTIFY!!!!");

		SECIOP_ConnectNotifier notifier = context.connect_notifier();
		if (notifier != null)
		{
			SECIOP_TransportConnector new_handler = 
				notifier.success(this);
			context.transport_connector(new_handler);
		}
	}

	/**
	 * Reports error code 1 with the text to the connect notifier; silent when the context holds no
	 * notifier.
	 */
	private void connect_notify_failure(String message)
	{
		if (Debug.debug) Debug.println("SECIOP",
			new StringBuffer().
				append("CONNECTION SECIOP CONTEXT NOTIFY FAILURE - ").
				append(message).toString());

		SECIOP_ConnectNotifier notifier = context.connect_notifier();
		if (notifier != null)
		{
			notifier.error(1, message);
		}
	}

	/**
	 * Any orientation other than 1 or 2 neither queues nor sends the message.
	 */
	void msg_send(QOP qop, CDRBuffer msg_body)
	{
		if (Debug.debug) Debug.println("SECIOP",
			new StringBuffer().append("SECP_CPP:msg_send: for orientation = ").
				append(context.orientation).toString());
		
		// 1 = client, 2 = target
		switch (context.orientation)
		{
			case 1:
				client_send(qop, msg_body);
				break;
			case 2:
				target_send(qop, msg_body);
				break;
		}
	}

	private void client_send(QOP qop, CDRBuffer msg_body)
	{
		//			client_send:
		//				if (state == no complete context)
		//					save send
		//				else if (state == complete context)
		//					send message in context msg
		//				else if (state == keep alive)
		//					send message in context msg
		//				end
		//
		if (Debug.debug) Debug.println("SECIOP",
			new StringBuffer().
				append("SECIOP_ContextPP.client_send: state ").
				append(context.state).
				toString());
		
		// States -1 and 1 only queue. States 2 and 3 queue and then flush, so the new message goes
		// out behind any older ones. State 0 starts the handshake. Any other state, such as -2,
		// drops the message without an error.
		switch (context.state)
		{
			case -1:
				context.addq(qop, msg_body);
				break;
			case 0:
				context.addq(qop, msg_body);
					// queue and initiate
					// may discard internally
					// may notify error internally
					// may complete internally
				switch (context.initiate())
				{
					// Result 1 sends the establish message and flushes the queue at once, which
					// needs initiate() to have moved the state to 2 or 3, since msgq_send throws
					// otherwise.
					case 1 :
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP_ContextPP.client_send: " +
								"S1 creating and sending establish " +
								"context message");
						// deliver S1
						send_establish_context_msg();
						// queue
						msgq_send();
						break;

					// Result 2 sends only the establish message; the queued data waits until
					// Complete_client_recv flushes it.
					case 2 :
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP_ContextPP.client_send: " +
								"S1 creating and sending establish " +
								"context message");
						send_establish_context_msg();
						break;

					// Result 3 discards the context and gives the caller NO_PERMISSION; any other
					// result leaves the message queued with nothing sent.
					case 3 :
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP_ContextPP.client_send: " +
								"failure establish context message");
						// response to app - discard.
						context.discard();
						// respond to the application
						throw new NO_PERMISSION();

				}; // complete init switch
				break;
			case 1:
				context.addq(qop, msg_body);
				break;			
			case 2:
				context.addq(qop, msg_body);
					msgq_send();
				break;
			case 3:
				context.addq(qop, msg_body);
				msgq_send();
				break;
		}
	}

	/**
	 * Starts establishment without data, and only from state 0. The notifier is registered first
	 * so that Complete_client_recv, Continue_client_recv and the failure paths can report the
	 * outcome to it. Unlike client_send, result 1 does not flush the queue here.
	 */
	void client_connect(SECIOP_ConnectNotifier notifier)
	{
		if (Debug.debug) Debug.println("SECIOP",
			new StringBuffer().
				append("SECIOP_ContextPP.client_connect: state ").
				append(context.state).
				toString());
		
		switch (context.state)
		{
			case 0:
						
				context.connect_notifier(notifier);

				// queue and initiate
				// may discard internally
				// may notify error internally
				// may complete internally
				switch (context.initiate())
				{
					case 1 :
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP_ContextPP.client_connect: " +
								"S1 creating and sending establish " +
								"context message");
						// deliver S1 
						send_establish_context_msg();
						break;

					case 2 :
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP_ContextPP.client_connect: " +
								"S2 creating and sending establish " +
								"context message");
						send_establish_context_msg();
						break;

					// The caller gets NO_PERMISSION directly; the connect notifier is not called
					// on this path.
					case 3 :
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP_ContextPP.client_connect: " +
								"failure establish context message");
						// response to app - discard.
						context.discard();

						// respond to the application
						throw new NO_PERMISSION();

				}; // complete init switch
				break;
			// A second connect, or one after the context has left state 0, throws InternalError.
			default:
				throw new InternalError("SECIOP_CPP.client_connect: bad state");
		}
	}

	/**
	 * A target may send only once state 3 is reached: states 0 to 2 throw, -1 queues without
	 * sending, and any other state drops the message.
	 */
	private void target_send(QOP qop, CDRBuffer msg_body)
	{
		switch (context.state)
		{
			case 0: 
			case 1: 
			case 2: 
				throw new InternalError("SECIOP_ContextPP.target_send: bad context state" + context.state);
			case -1:
				// is this an error, or ignored
				context.addq(qop, msg_body);
				break;
			case 3:
				context.addq(qop, msg_body);
				msgq_send();
				break;
		}
	}

	/**
	 * Each send helper builds its message from the context's current state and writes the bytes to
	 * seciop_handler.
	 */
	private void send_establish_context_msg()
	{
		seciop_handler.send(context.establish_context_msg().toByteArray());
	}

	private void send_message_in_context_msg(SECIOP_Context.Message msg)
	{
		seciop_handler.send(context.message_in_context_msg(msg).toByteArray());
	}

	private void sendback_discard_context_msg()
	{
		seciop_handler.send(context.discard_context_msg().toByteArray());
	}

	private void sendback_continue_establish_context_msg()
	{
		seciop_handler.send(context.continue_establish_context_msg().toByteArray());
	}

	private void sendback_complete_establish_context_msg()
	{
		seciop_handler.send(context.complete_establish_context_msg().toByteArray());
	}

	private void sendback_error_msg()
	{
		// Uses the codes last stored in context.major and context.minor rather than fixed ones.
		seciop_handler.send(context.error_msg(context.major, context.minor).toByteArray());
	}

	private void sendback_error_msg(int major, int minor)
	{
		seciop_handler.send(context.error_msg(major, minor).toByteArray());
	}


	//			received Establish:
	//				if (context state == no complete context)
	// initial
	//					if accept returns OK
	//						send Complete
	//						context_id = accept token
	//						move to complete context
	//					else 
	//						send error message
	//						discard context
	//					end
	// init
	//				else if (context state == keep alive)
	//					bad protocol
	//				end

	void Establish_client_recv(EstablishContext m)
	{
		// we should never get this
		switch (context.state)
		{
			// A client never expects Establish, so every state answers with error (1, 0) without
			// discarding the context.
			default:
				sendback_error_msg(1, 0);
				break; // bad protocol
		}
	}

	void Complete_client_recv(CompleteEstablishContext msg)
	{
		if (Debug.debug) Debug.println("SECIOP",
			new StringBuffer().
				append("SECIOP: client received Complete message for ").
				append(context.context_id).
				toString());
		if (Debug.debug) Debug.println("SECIOP",
			new StringBuffer().
				append("\t   in state ").
				append(context.state).
				toString());

		// Complete is valid only while waiting in state 1 or 2. In any other state the connect
		// notifier is told of the failure, the context is discarded and a Discard message is sent.
		switch (context.state)
		{
			case 1:
			case 2:
				if (Debug.debug) Debug.println("SECIOP",
					"SECIOP: client received Complete message : About to accept");
				switch (context.accept(msg))
				{
					case 1:
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP: client received good Complete message : About to send");
						// set there state here because of reentrant Produce calls
						context.state = 3;
						
						sendback_msgq();

						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP: client received Complete message : sent q done");
						connect_notify_success();
						// notify the application at the very end;
						// if the application makes this function reentrant
						break;

					case 2:
						// protocol error
						throw new InternalError("SECIOP client, accept shouldn't return continue");

					// A rejected token notifies the connector, discards the context and sends
					// error (0, 0); accept results other than 1 to 3 do nothing.
					case 3:
						if (Debug.debug) Debug.println("SECIOP",
							"SECIOP: client received bad Complete message : About to send");
						connect_notify_failure("context did not accept");
						context.discard();
						sendback_error_msg(0,0);
						break;
				}
				break;
			default:
				if (Debug.debug) Debug.println("SECIOP",
					new StringBuffer().
						append("SECIOP: wrong state - send discard ").
						append(context.state).
						toString());

				connect_notify_failure("wrong state");
				context.discard();
				sendback_discard_context_msg();
				break;
		}
	}
	
	// initial
	//					if accept returns OK
	//						send Complete
	//						context_id = accept token
	//						move to complete context
	//					else if accept returns continue
	//						move to state waiting
	//					else it was bad
	//						send error message
	//						discard context
	//					end
	// init
	//				else if (context state == no complete context)
	//					bad protocol
	//				else if (context state == keep alive)
	//					save received message negotiation token
	//					call continue with negotiation token
	void Continue_client_recv(ContinueEstablishContext msg)
	{
		switch (context.state)
		{
			// Only state 1 may continue. Each good step (result 2) answers with another Continue,
			// so the exchange can run several rounds before a Complete arrives.
			case 1:
				switch (context.continue_(msg))
				{
					case 1:
						// client should never return success; it never knows it has
						// completed
						throw new InternalError("SECIOP_Context: continue shouldn return Success");

					case 2:
						sendback_continue_establish_context_msg();
						break;

					case 3:
						connect_notify_failure("context did not accept continue establish context");
						context.discard();
						// Failure sends error (1, 1), unlike the (1, 0) used for protocol errors
						// elsewhere.
						sendback_error_msg(1, 1);
						break;

					default:
						throw new InternalError("SECIOP_CPP: bad return from continue()");
				}
				break;

			default:
				connect_notify_failure(" protocol error, wrong state on continue");
				context.discard();
				sendback_discard_context_msg();
				break;
		}
	}

	//			received Discard: context_id
	//				move to discarded context
	// and no response
	void Discard_client_recv(DiscardContext msg)
	{
		// Every state discards using the peer's token and sends nothing back; only state 1, still
		// connecting, also tells the connect notifier.
		switch (context.state)
		{
			case 1: 
				connect_notify_failure("connection is discarded");
				context.discard(msg.discard_context_token);
				break;
			case 2:
			case 3:
				context.discard(msg.discard_context_token);
				break;

			default:
				context.discard(msg.discard_context_token);
				break;
		}
	}

	// occasionally the protocol is just dead...
	// so report errors when nothing is setup.
	void Error_client_recv(MessageError msg)
	{
		// State 1 tells the connector, and states 2 and 3 discard quietly. Any other state also
		// replies with error (1, 0), so a peer still gets an answer when nothing is set up.
		switch (context.state)
		{
			case 1: 
				connect_notify_failure("connection is discarded because of error");
				context.discard();
				break;
			case 2:
			case 3:
				context.discard(); // just discard
				break;

			default:
				context.discard();
				sendback_error_msg(1,0);
				break;
		}
	}


	//			received MessageInContext: 
	//				if context state = no complete context 
	//					discard context
	//					bad protocol
	//				else if context state = keep alive 
	//					reclaim message
	//					if message and sign is good 
	//						dispatch to cipher suite handler
	//						return result to the application
	//					else
	//						discard
	//						bad omg fault
	//					end
	//				end
	void Message_client_recv(MessageInContext msg, CDRBuffer msg_body)
	{
		switch (context.state)
		{
			// Only an established context (state 3) unwraps data. The reclaimed bytes are reported
			// with the CLIENT role and null credentials, then passed to seciop_handler.receive.
			case 3:
			{
				byte [] gs_cdr = null;
				try
				{
					gs_cdr = context.reclaim_message(msg, msg_body);

					SECIOP_ReceivedProtection prot = 
						context.get_received_protection();

					seciop_handler.notify_received_protection(
						SECIOP.CLIENT,
						prot.context, null,
						prot.mechanism, 
						prot.qop,
						prot.client_trust,
						prot.target_trust);

					seciop_handler.receive(gs_cdr);
				}
				catch (Exception e)
				{
					// Any exception, whether from reclaim, the protection notice or receive
					// itself, lands here, discards the context and sends error (1, 0).
					if (Debug.debug) Debug.println("SECIOP", "Exception during reclaim:");
					if (Debug.debug) Debug.println("SECIOP", e.getMessage());
					context.discard();
					sendback_error_msg(1, 0);
					return;
				}
				break;
			}
			case 0:
			case 1:
				connect_notify_failure("message in context received before complete");
				context.discard();
				// Data arrived before completion. The codes (0, 8) are stored on the context as
				// well as sent, so a later sendback_error_msg() would repeat them.
				context.major = 0;
				context.minor = 8;
				sendback_error_msg(0, 0x8);

				break;

			default:
				// Same handling as states 0 and 1 but without the connect notice, for states such
				// as 2, -1 or -2.
				context.discard();	
				context.major = 0;
				context.minor = 8;

				sendback_error_msg(0, 0x8);
		}
	}

	void Establish_target_recv(EstablishContext msg)
	{
		if (Debug.debug) Debug.println("SECIOP", 
			new StringBuffer().
				append("SECIOP: target received Establish message for ").
				append(context.context_id).
				toString());
		switch (context.state)
		{
			// Only a fresh context (state 0) may accept an Establish; any other state discards and
			// replies error (1, 0).
			case 0:
				// message good, accept the establishment
				switch (context.accept_establishment(msg))
				{
					case 1: 
						// setup the state here, incase of reentrant delivery
						context.state = 3;
						context.complete_context_id();

						if (Debug.debug) Debug.println("SECIOP", 
							new StringBuffer().
								append("SECIOP: accepted sending Complete Establsihment ").
								append(context.context_id).
								toString());
						sendback_complete_establish_context_msg();
						// deliver queue'd up messages
						sendback_msgq();
						accept_notify(); // okay - finnaly done

						// must be very last for reentrant calls
						break;

					case 2: 
						// move the connection into the wait state for the continue
						context.state = 1;
						sendback_continue_establish_context_msg();
						break;
					case 3: 
						if (Debug.debug) Debug.println("SECIOP", 
							new StringBuffer().
								append("SECIOP: failure Complete Establsihment ").
								append(context.context_id).
								toString());
						// Failure discards and replies error (1, 0); results other than 1 to 3
						// leave state 0 and send nothing.
						context.discard();
						sendback_error_msg(1, 0);
						break;
				};
				break;
				// protocol error
			default:
				context.discard();
				sendback_error_msg(1, 0);
				break;
		}
	}
						

	void Complete_target_recv(CompleteEstablishContext msg)
	{
		if (Debug.debug) Debug.println("SECIOP", 
			new StringBuffer().
				append("SECIOP: target received Complete message for ").
				append(context.context_id).
				toString());
		switch (context.state)
		{
			// Targets only send Complete, so receiving one in any state ends the context with
			// error (1, 0).
			default:
				context.discard();
				sendback_error_msg(1, 0);
				break;
		}
	}

	void Continue_target_recv(ContinueEstablishContext msg)
	{
		switch (context.state)
		{
			case 1:
				switch (context.continue_(msg))
				{
					case 1:
						// okay, set state so that reentrant calls work
						context.state = 3;

						if (Debug.debug) Debug.println("SECIOP", 
							"SECIOP_CPP: Target Continue recived, okay sending complete");
						context.complete_context_id();
						sendback_complete_establish_context_msg();
						// deliver queue'd up messages
						sendback_msgq();
						accept_notify(); // okay - finnaly done
						break;
					case 2:
						sendback_continue_establish_context_msg();
						break;
					case 3:
						// Replies with the codes stored on the context; on this path the context
						// stays in state 1 and is not discarded.
						sendback_error_msg();
						break;
				}
				break;
			case -2: // bad state
			case -1: // can't do anything
			case 0: // bad state
			case 2: // bad state
			case 3: // bad state
				// Continue outside state 1 ends the context with a Discard. States outside -2 to 3
				// match no case and are ignored.
				context.discard();
				sendback_discard_context_msg();
				break;
		}
	}


	void Discard_target_recv(DiscardContext msg)
	{
		switch (context.state)
		{
			case -2:
			case -1:
			case 0:
			case 1:
			case 2:
			case 3:
				// States -2 to 3 discard using the peer's token and return; any other state falls
				// through to the InternalError.
				context.discard(msg.discard_context_token);
				return;
		}
		throw new InternalError("SECIOP_ContextPP.Discard_target_recv: bad state");
	}

	void Error_target_recv(MessageError msg)
	{
		// State 0 answers with a Discard. States 1 to 3 discard and pass the error to the context.
		// Any other state ignores the message without a reply.
		switch (context.state)
		{
			case 0:
				context.discard();
				sendback_discard_context_msg();
				break;
			case 1:
			case 2:
			case 3:
				context.discard();
				context.error(msg);
				break;
		}
	}

	void Message_target_recv(MessageInContext msg, CDRBuffer msg_body)
	{
		if (Debug.debug) Debug.println("SECIOP", 
			new StringBuffer().
				append("SECPCTXP:Message target recv for ").
				append(context.context_id).
				toString());
		
		switch (context.state)
		{
			// Unlike the client path, the target reports the sender's received credentials, with
			// the TARGET role, before handing the bytes to receive.
			case 3:
				if (Debug.debug) Debug.println("SECIOP", "SECP:reclaiming");
				try
				{
					byte [] iiop_cdr = context.reclaim_message(msg, msg_body);	
					
					if (Debug.debug) Debug.println("SECIOP", "SECP:reclaimed: got");
					
					if (Debug.debug) Debug.println("SECIOP", 
						new StringBuffer().
							append("MessageDispatched with creds = ").
							append(context.received_credentials()).toString());
					
					SECIOP_ReceivedProtection prot = 
						context.get_received_protection();

					seciop_handler.notify_received_protection(SECIOP.TARGET,
						prot.context,
						context.received_credentials(),
						prot.mechanism, 
						prot.qop,
						prot.client_trust,
						prot.target_trust);

					seciop_handler.receive(iiop_cdr);
					break;
				}
				catch (Exception e)
				{
					// Failure discards and replies with the stored major/minor codes. The return
					// keeps the case from falling into the default branch below.
					context.discard();
					sendback_error_msg();
					return;
				}
			// Any state but 3 ends the context with a Discard.
			default:
				if (Debug.debug) Debug.println("SECIOP", 
					new StringBuffer().
						append("SECPCTXP:Message target recv wrong state ").
						append(context.state).
						append(" - send discard").
						toString());
				context.discard();
				sendback_discard_context_msg();
				break;
		}
	}

	void Establish_recv(EstablishContext msg)
	{
		if (Debug.debug) Debug.println("SECIOP", "Recieved Estblish message");
							// Each *_recv entry point dispatches the same way: orientation 1 goes
							// to the client handler, 2 to the target handler, and anything else
							// throws InternalError.
							switch (context.orientation)
								{
									case 1 :
										Establish_client_recv(msg);
										break;
									case 2 :
										Establish_target_recv(msg);
										break;
									default :
										throw new InternalError(
											new StringBuffer().
												append("SECIOP_ContextPP.Establish_recv: bad orientation ").
												append(context.orientation).
												toString());
														}
	}

	void Complete_recv(CompleteEstablishContext msg)
	{
		if (Debug.debug) Debug.println("SECIOP", "Recieved Complete message");
							switch (context.orientation)
								{
									case 1 :
										Complete_client_recv(msg);
										break;
									case 2 :
										Complete_target_recv(msg);
										break;
									default :
										throw new InternalError(
											new StringBuffer().
												append("SECIOP_ContextPP.Establish_recv: bad orientation ").
												append(context.orientation).
												toString());
														}
	}

	void Continue_recv(ContinueEstablishContext msg)
	{
		if (Debug.debug) Debug.println("SECIOP", "Recieved Continue message");
							switch (context.orientation)
								{
									case 1 :
										Continue_client_recv(msg);
										break;
									case 2 :
										Continue_target_recv(msg);
										break;
									default :
										throw new InternalError(
											new StringBuffer().
												append("SECIOP_ContextPP.Establish_recv: bad orientation ").
												append(context.orientation).
												toString());
														}
	}

	void Discard_recv(DiscardContext msg)
	{
		if (Debug.debug) Debug.println("SECIOP", "Recieved Discard message");
							switch (context.orientation)
								{
									case 1 :
										Discard_client_recv(msg);
										break;
									case 2 :
										Discard_target_recv(msg);
										break;
									default :
										throw new InternalError(
											new StringBuffer().
												append("SECIOP_ContextPP.Establish_recv: bad orientation ").
												append(context.orientation).
												toString());
														}
	}

	void Error_recv(MessageError msg)
	{
		if (Debug.debug) Debug.println("SECIOP", "Recieved Error message");
							switch (context.orientation)
								{
									case 1 :
										Error_client_recv(msg);
										break;
									case 2 :
										Error_target_recv(msg);
										break;
									default :
										throw new InternalError(
											new StringBuffer().
												append("SECIOP_ContextPP.Establish_recv: bad orientation ").
												append(context.orientation).
												toString());
														}
	}

	void Message_recv(MessageInContext msg, CDRBuffer msg_body)
	{
		if (Debug.debug) Debug.println("SECIOP", "Recieved MesssageInContext message");
							switch (context.orientation)
								{
									case 1 :
										Message_client_recv(msg, msg_body);
										break;
									case 2 :
										Message_target_recv(msg, msg_body);
										break;
									default :
										throw new InternalError(
											new StringBuffer().
												append("SECIOP_ContextPP.Establish_recv: bad orientation ").
												append(context.orientation).
												toString());
														}
	}

}
