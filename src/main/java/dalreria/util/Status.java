package dalreria.util;

/** Defines common status values for Dalreria.
  Custom values are expressed as an object which is an instance of the class Status.
*/
public class Status  {
  /**
   * Status has no fields, so only identity distinguishes its values.
   */
  public final static Status OK = new Status();
  public final static Status FAILURE = new Status();
}
