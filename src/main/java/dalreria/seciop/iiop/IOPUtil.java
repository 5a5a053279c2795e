package dalreria.seciop.iiop;

/**
 * Makes the IOR profile helpers of dalreria.corba.IOPUtil
 * available within this package.
 */
public class IOPUtil
    extends dalreria.corba.IOPUtil
{
}
