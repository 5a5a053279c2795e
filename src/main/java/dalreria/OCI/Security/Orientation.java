/*
 * A two-valued enumeration whose constants, Client as 0 and Server as 1, register themselves in a
 * static table that from_int reads back.
 */
package dalreria.OCI.Security;

//
// IDL:dalreria/OCI/Security/Orientation:1.0
//
public final class Orientation
{
    public int
    value()
    {
        return value_;
    }

    /**
     * An int outside 0 and 1 throws ArrayIndexOutOfBoundsException; from_int(1) returns Server.
     */
    public static Orientation
    from_int(int value)
    {
        return values_[value];
    }

    protected
    Orientation(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    /**
     * Must stay declared above Client and Server, because static fields initialize in text order
     * and the constructor stores each constant into this array.
     */
    private static Orientation[] values_ = new Orientation[2];

    private int value_;

    public static final int _Client = 0;
    public static final Orientation Client = new Orientation(_Client);

    public static final int _Server = 1;
    public static final Orientation Server = new Orientation(_Server);
}
