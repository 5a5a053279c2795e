package dalreria;

/**
 * Constant version information of DalreRia.
 */
public class VersionBase {

  /** Program name. */
  public static final
  String ProgramName         = "DalreRia SL2";
  
  /** Major version number. */
  public static final
  int Major               = 2;
  
  /** Minor version number. */
  public static final
  int Minor               = 0;
  
  /** Patch level. */
  public static final
  int PatchLevel          = 3;
  
  /** Release status. */
  public static final
  String Status              = "Eval";
  
  /** Build date. */
  public static final
  String Date                = "Thu Sep  9 08:24:19 EDT 1999";

}
