package dalreria.seciop;

/**
 * Internal SECIOP error.
 */
public class InternalError
    extends Error

{

	/**
	 * An Error, so callers need not declare it; every message is prefixed with SECIOP.
	 */
	InternalError ()
	{
		super ("SECIOP internal error.");
	}
	
	InternalError (String s)
	{
		super ("SECIOP: " + s);
	}
}

/* end of InternalError */
