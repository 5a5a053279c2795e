package dalreria;

/**
 * Class holding the version information of DalreRia.
 */
public class Version {

  /** Program name. */
  public String
  ProgramName         = "DalreRia SL2";
  
  /** Major version number. */
  public int
  Major               = 2;
  
  /** Minor version number. */
  public int
  Minor               = 0;
  
  /** Patch level. */
  public int
  PatchLevel          = 3;
  
  /** Release status. */
  public String
  Status              = "Eval";
  
  /** Build date. */
  public String
  Date                = "Thu Sep  9 08:24:19 EDT 1999";



    /**
     * Returns the current version
     * @return A new Version holding the built-in version information
     */
    public static Version getCurrentVersion() {
	// A new instance is returned on each call, so changes to one copy's public fields do not
	// affect another.
	return new Version();
    }


    /**
     * Constructs a version tuple
     */
    public Version(String name,int maj, int min, int patch, String status)
    {
	// This constructor leaves Date at its built-in value.
	ProgramName = name;
	Major = maj;
	Minor = min;
	PatchLevel = patch;
	Status = status;
    }

    /**
     * Returns the program name
     * @return The program name
     */
    public final String getProgramName()
    {
	return ProgramName;
    }

    /**
     * Returns the major version number
     * @return Major version number
     */
    public final int getMajor()
    {
	return Major;
    }

    /**
     * @return Minor version number
     */
    public final int getMinor()
    {
	return Minor;
    }

    /**
     * @return Patch Level number
     */
    public final int getPatchLevel()
    {
	return PatchLevel;
    }

    /**
     * @return Status String
     */
    public final String getStatus()
    {
	return Status;
    }

    /**
     * @param separator Separation string to use between numbers
     * @return version numbers as a string of the form X.Y.Z followed by
     * the status, using separator instead of dots
     */
    public final String getVersionString(String separator)
    {
	// The separator only joins the numbers, and the status always follows a single space. With "_"
	// the built-in values give "2_0_3 Eval".
	return String.valueOf(Major) + separator
	      + Minor + separator + PatchLevel
	      + " " + Status;
    }

    /**
     * @return version numbers as a string of the form X.Y.Z followed by the status.
     */
    public final String getVersionString()
    {
	return getVersionString(".");
    }

    /**
     * @param a First comparand
     * @param b Second comparand
     * @return <CODE>true</CODE> if both version numbers are "final" and
     *         <CODE>a</CODE> is an earlier version than <CODE>b</CODE>,
     *         else <CODE>false</CODE>.  <CODE>false</CODE> is also
     *         returned if one or both of the comparands is not final.
     */
    public static final boolean isLessThan(Version a, Version b)
    {
	// The comparison is made only when both Status fields are exactly "final", and case matters.
	// The built-in Status is "Eval", so the default Version never compares. For example, 2.0.3
	// against 2.1.0 gives true because the majors are equal and 0 < 1, while 2.0.3 against 2.0.3
	// gives false.
	if (("final".equals(a.Status) && ("final".equals(b.Status))
	      && ((a.Major < b.Major) ||
	      ((a.Major <= b.Major)
		    && ((a.Minor < b.Minor) ||
				((a.Minor <= b.Minor)
				 && (a.PatchLevel < b.PatchLevel)))))))
	    return true;
	else
		if ("final".equals(a.Status) && ("final".equals(b.Status))) 
			return false;
		else {
			// This is printed to standard out, and false is returned. A false result therefore
			// does not mean that a is at least b.
			System.out.println("Versions are not comparable: one is not final"); 
			return false;
		}
    }

    /**
     * @param that Second comparand
     * @return <CODE>true</CODE> if both version numbers are "final" and
     *         <CODE>this</CODE> is an earlier version than <CODE>that</CODE>,
     *         else <CODE>false</CODE>.  <CODE>false</CODE> is also
     *         returned if one or both of the comparands is not final.
     */
    public final boolean isLessThan(Version that)
    {
	return isLessThan(this, that);
    }

  /**
   * @return <CODE>String</CODE> with all version information
   */
  public String
  toString()
  {
        // Program name, version string and build date, joined by single spaces.
        return ProgramName + " " 
        	+ getVersionString() + " " 
        	+ Date;
  }

  /**
   * Keeps all built-in field values.
   */
  public
  Version ()
  {
  }

  public static void
  main(String []args)
  {
      System.out.println (getCurrentVersion ());
   }
}
