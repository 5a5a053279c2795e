package dalreria.seciop;

/**
 * A collection of utilities dealing with security credentials.
 */
public class CredUtil
    extends dalreria.corba.CredUtil
{
}

/* end of CredUtil */
