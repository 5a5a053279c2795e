package dalreria.corba;

/**
 * An Error, so callers need not declare it; every message gets an Dalreria prefix.
 */
public class InternalError extends java.lang.Error {
    public InternalError() {
	super("Dalreria internal error.");
    }
    public InternalError(String msg) {
	super("Dalreria: "+msg);
    }
}
