package dalreria;

/**
 * Debug keys used by DalreRia.  This class extends the utility class
 * {@link dalreria.util.Debug dalreria.util.Debug}, whose static debugging
 * functions are available through it.
 */
public class Debug extends dalreria.util.Debug {

  /**
   * Debugging key for the SL2 init functions.
   */
  public static final String INIT = "INIT";
}
