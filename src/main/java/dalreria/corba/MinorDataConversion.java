/*
 * Minor codes for data conversion failures, using the same self-registering table as the other
 * minor-code classes: codes 0 to 2 are filled, from_int returns null for 3 to 21 and throws
 * outside 0 to 21.
 */
package dalreria.corba;

public final class MinorDataConversion {
    static private MinorDataConversion values_[] = new MinorDataConversion[22];
    private int value_;
    public int value(){
    return value_;
    }
    static public MinorDataConversion from_int(int value){
	return MinorDataConversion.values_[value];
    }
    static private final MinorDataConversion dummy=new MinorDataConversion(0);
    private MinorDataConversion(int value_){
    values_[value_]=this;
    this.value_=value_;
}

    static public final int	 _Number=1;
    static public final MinorDataConversion Number
	=new    MinorDataConversion(_Number);

    static public final int	 _OpaqueEncoding=2;
    static public final MinorDataConversion OpaqueEncoding
    =new    MinorDataConversion(_OpaqueEncoding);

}
