package dalreria.seciop;

/**
 * SECIOP specific IOP utilities.
 *
 */
public class IOPUtil
  extends dalreria.corba.IOPUtil {}
