/*
 * Callback given a processor and received protection, returning a transport connector.
 */
package dalreria.seciop;

public interface SECIOP_AcceptNotifier {
   SECIOP_TransportConnector accepted(SECIOP_ContextProtocolProcessor p, SECIOP_ReceivedProtection rp);
}
