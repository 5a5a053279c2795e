package dalreria.seciop;

/**
 * Interface by which caller will be notified of the results of a
 * SECIOP connect.
 **/
public interface SECIOP_ConnectNotifier {
   SECIOP_TransportConnector success (SECIOP_ContextProtocolProcessor c);
   
   /**
    * Reports a failed connect with a minor code and description.
    */
   void error(int minor_code, String description);
}
