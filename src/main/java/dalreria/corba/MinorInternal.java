/*
 * Minor codes for internal errors, held as singleton objects that register themselves by code in a
 * 22-slot static table; from_int looks a code up there and value() gives it back.
 */
package dalreria.corba;

public final class MinorInternal {
    static private MinorInternal values_[] = new MinorInternal[22];
    private int value_;
    public int value(){
    return value_;
    }
    static public MinorInternal from_int(int value){
	return MinorInternal.values_[value];
    }
    /**
     * Occupies slot 0, and codes 1 to 6 follow, so from_int returns null for 7 to 21. A new code
     * above 21 needs a larger table, or class initialization fails.
     */
    static private final MinorInternal dummy=new MinorInternal(0);
    private MinorInternal(int value_){
    values_[value_]=this;
    this.value_=value_;
}

    static public final int	 _BadEnumValue=1;
    static public final MinorInternal BadEnumValue
	=new    MinorInternal(_BadEnumValue);
    
    static public final int	 _OpaqueEncoding=2;
    static public final MinorInternal OpaqueEncoding
	=new    MinorInternal(_OpaqueEncoding);

    static public final int	 _GSSError=3;
    static public final MinorInternal GSSError
	=new    MinorInternal(_GSSError);


	static public final int	 _SecurityContext=4;
	static public final MinorInternal SecurityContext
    	=new    MinorInternal(_SecurityContext);

    static public final int	 _SystemError=5;
    static public final MinorInternal SystemError
		    	=new    MinorInternal(_SystemError);

	static public final int	 _DalreRiaError=6;
	static public final MinorInternal DalreRiaError
	    =new    MinorInternal(_DalreRiaError);

}
