/*
 * Minor codes for communication failures, kept as a fixed set of singleton objects, each paired
 * with a public int constant holding the same code. Every constructor call stores the new object
 * in a static table at the index of its code, so from_int maps a code back to the one object whose
 * value() returns it. Codes 0 through 23 are filled, and the table has 50 slots.
 */
package dalreria.corba;

public final class MinorCommFailure {
    /**
     * Must stay declared above dummy and the constants: static initializers run in source order,
     * and a constructor run before this line would find the table null. Any code of 50 or more
     * would throw while the class initializes.
     */
    static private MinorCommFailure values_[] = new MinorCommFailure[50];
    private int value_;
    public int value(){
    return value_;
    }
    /**
     * Plain table lookup: from_int(5) returns MinorSocket, from_int(30) returns null because no
     * object took slot 30, and a negative code or one of 50 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    static public MinorCommFailure from_int(int value){
	return MinorCommFailure.values_[value];
    }
    /**
     * Fills slot 0 so from_int(0) returns an object with value 0 instead of null.
     */
    static private final MinorCommFailure dummy=new MinorCommFailure(0);
    /**
     * Private, so the objects declared in this class are the only ones. Registration overwrites
     * the slot, so two constants with the same code would leave from_int returning whichever was
     * built later.
     */
    private MinorCommFailure(int value_){
    values_[value_]=this;
    this.value_=value_;
}

    static public final int	 _MinorRecv=1;
    static public final MinorCommFailure MinorRecv
	=new    MinorCommFailure(_MinorRecv);
	
    static public final int	 _MinorSend=2;
    static public final MinorCommFailure MinorSend
	=new    MinorCommFailure(_MinorSend);

    static public final int	 _MinorRecvZero=3;
    static public final MinorCommFailure MinorRecvZero
	=new    MinorCommFailure(_MinorRecvZero);

     static public final int	 _MinorSendZero=4;
     static public final MinorCommFailure MinorSendZero
 	=new    MinorCommFailure(_MinorSendZero);
     
     static public final int	 _MinorSocket=5;
     static public final MinorCommFailure MinorSocket
	 =new    MinorCommFailure(_MinorSocket);

 		   
     static public final int	 _MinorSetsockopt=6;
     static public final MinorCommFailure MinorSetsockopt
	 =new    MinorCommFailure(_MinorSetsockopt);

     static public final int	 _MinorGetsockopt=7;
     static public final MinorCommFailure MinorGetsockopt
	 =new    MinorCommFailure(_MinorGetsockopt);

     static public final int	 _MinorBind=8;
     static public final MinorCommFailure MinorBind
	 =new    MinorCommFailure(_MinorBind);

     
     static public final int	 _MinorListen=9;
     static public final MinorCommFailure MinorListen
	 =new    MinorCommFailure(_MinorListen);

		       
     static public final int	 _MinorConnect=10;
     static public final MinorCommFailure MinorConnect
  	 =new    MinorCommFailure(_MinorConnect);


     static public final int	 _MinorAccept=11;
     static public final MinorCommFailure MinorAccept
  	 =new    MinorCommFailure(_MinorAccept);

     
     static public final int	 _MinorSelect=12;
     static public final MinorCommFailure MinorSelect
  	 =new    MinorCommFailure(_MinorSelect);

     		
     
     static public final int	 _MinorGethostname=13;
     static public final MinorCommFailure MinorGethostname
  	 =new    MinorCommFailure(_MinorGethostname);

     
     static public final int	 _MinorGethostbyname=14;
     static public final MinorCommFailure MinorGethostbyname
  	 =new    MinorCommFailure(_MinorGethostbyname);

     
     static public final int	 _MinorWSAStartup=15;
     static public final MinorCommFailure MinorWSAStartup
  	 =new    MinorCommFailure(_MinorWSAStartup);

     static public final int	 _MinorWSACleanup=16;
     static public final MinorCommFailure MinorWSACleanup
  	 =new    MinorCommFailure(_MinorWSACleanup);

     static public final int	 _MinorNoGIOP=17;
     static public final MinorCommFailure MinorNoGIOP
  	 =new    MinorCommFailure(_MinorNoGIOP);


     static public final int	 _MinorUnknownMessage=18;
     static public final MinorCommFailure MinorUnknownMessage
  	 =new    MinorCommFailure(_MinorUnknownMessage);


     static public final int	 _MinorWrongMessage=19;
     static public final MinorCommFailure MinorWrongMessage
  	 =new    MinorCommFailure(_MinorWrongMessage);

     static public final int	 _MinorCloseConnection=20;
     static public final MinorCommFailure MinorCloseConnection
  	 =new    MinorCommFailure(_MinorCloseConnection);

     static public final int	 _MinorMessageError=21;
     static public final MinorCommFailure MinorMessageError
  	 =new    MinorCommFailure(_MinorMessageError);

     static public final int	 _MinorGSSError=22;
     static public final MinorCommFailure MinorGSSError
    	 =new    MinorCommFailure(_MinorGSSError);

     static public final int	 _MinorNoSecMech=23;
     static public final MinorCommFailure MinorNoSecMech
    	 =new    MinorCommFailure(_MinorNoSecMech);
}
