/*
 * Minor codes for permission failures, as singleton objects registered by code in a 22-slot static
 * table that from_int reads and value() mirrors.
 */
package dalreria.corba;

public final class MinorNoPermission {
    /**
     * Declared first because the constants below store into it while the class initializes.
     */
    static private MinorNoPermission values_[] = new MinorNoPermission[22];
    private int value_;
    public int value(){
    return value_;
    }
    /**
     * Unregistered slots 9..21 return null. Values outside 0..21 throw.
     */
    static public MinorNoPermission from_int(int value){
	return MinorNoPermission.values_[value];
    }
    static private final MinorNoPermission dummy=new MinorNoPermission(0);
    /**
     * A duplicate code would overwrite the earlier object in the table.
     */
    private MinorNoPermission(int value_){
    values_[value_]=this;
    this.value_=value_;
}

    static public final int	 _Unknown=1;
    static public final MinorNoPermission Unknown
	=new    MinorNoPermission(_Unknown);


    static public final int	 _GSSError=2;
    static public final MinorNoPermission GSSError
        	=new    MinorNoPermission(_GSSError);

		
    static public final int	 _InitSecurityContext=3;
    static public final MinorNoPermission InitSecurityContext
        	=new    MinorNoPermission(_InitSecurityContext);

		
    static public final int	 _AcceptSecurityContext=4;
    static public final MinorNoPermission AcceptSecurityContext
        	=new    MinorNoPermission(_AcceptSecurityContext);

    /**
     * Declared ahead of codes 5 to 7, which is harmless: each object lands at the index of its own
     * code, not at its place in the file, so codes 0 to 8 are all filled.
     */
    static public final int	 _Credentials=8;
    static public final MinorNoPermission Credentials
        
        =new    MinorNoPermission(_Credentials);
    
    static public final int	 _AssociationOptions=5;
    static public final MinorNoPermission AssociationOptions

        =new    MinorNoPermission(_AssociationOptions);
    static public final int	 _Socket=6;
    static public final MinorNoPermission Socket
            =new    MinorNoPermission(_Socket);
    static public final int	 _PolicyViolation=7;
    static public final MinorNoPermission PolicyViolation
            =new    MinorNoPermission(_PolicyViolation);
}
