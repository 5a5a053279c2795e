/*
 * Holds only the placeholder code 0, so from_int returns null for 1 to 21 and throws for codes
 * outside 0 to 21.
 */
package dalreria.corba;

public final class MinorInitialize {
    static private MinorInitialize values_[] = new MinorInitialize[22];
    private int value_;
    public int value(){
    return value_;
    }
    static public MinorInitialize from_int(int value){
	return MinorInitialize.values_[value];
    }
    static private final MinorInitialize dummy=new MinorInitialize(0);
    private MinorInitialize(int value_){
    values_[value_]=this;
    this.value_=value_;
}

}
