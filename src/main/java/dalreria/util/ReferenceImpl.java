/*
 * Writes and reads named references as text of the form (Kind "name"). Kind is the simple class
 * name of the ancestor just below ReferenceImpl, or ReferenceImpl itself. showReference builds
 * this form. readReference and the stream read parse it with TextS lexing and return a new
 * instance of the runtime class carrying the parsed name. show and read(String) delegate to them.
 */
package dalreria.util;

import dalreria.io.MarkedBufferedInputStream;

public class ReferenceImpl extends TextImpl implements Reference {
  public String name = "";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Walks up the superclasses until reaching the one whose superclass is ReferenceImpl. For C
   * extends B extends ReferenceImpl, this gives B. Names are compared without package.
   */
  private Class referenceSubclass() {
    Class c = getClass();

    if (stripPackageName(c.getName()).equals("ReferenceImpl")) {
      return c;
    }

    while (!stripPackageName(c.getSuperclass().getName()).
      equals("ReferenceImpl")) {
      c = c.getSuperclass();
    }
    return c;
  }

  /**
   * For example, "dalreria.util.ReferenceImpl" gives "ReferenceImpl". A name with no dot is
   * returned unchanged.
   */
  private String stripPackageName(String s) {
    int i = s.lastIndexOf('.');
    if (i != -1) {
      return s.substring(i + 1);
    }
    return s;
  }

  public String showReference() {
    Class c = referenceSubclass();

    return "(" + stripPackageName(c.getName()) + 
           " " + TextS.showString(name) + ")";
  }

  /**
   * On success, sb is replaced by the unparsed remainder, so "(B \"x\") more" leaves " more". Any
   * mismatch throws without touching sb.
   */
  public Text readReference(String s, StringBuffer sb)
    throws IllegalAccessException, InstantiationException, TextReadException {

    StringBuffer rest = new StringBuffer();

    if (TextS.lex(s,rest).equals("(")) {
      Class c = referenceSubclass();
      if (TextS.lex(rest,rest).equals(stripPackageName(c.getName()))) {
        String _name = TextS.readString(rest,rest);
        if (TextS.lex(rest,rest).equals(")")) {
          // Instantiates the runtime class, not the Kind named in the text, so a subclass of B
          // reads back as itself. This needs an accessible no-argument constructor.
          Reference r = (Reference) getClass().newInstance();
          r.setName(_name);
          sb.setLength(0);
          sb.append(rest);
          return r;
        }
      }
    }
    throw new TextReadException();
  }

  public String show() {
    return showReference();
  }

  public Text read(String s, StringBuffer sb)
    throws IllegalAccessException, InstantiationException, TextReadException {
    return readReference(s,sb);
  }

  /**
   * Reads the showReference form from the stream, as readReference does from a string.
   */
  public Text read(MarkedBufferedInputStream s)
    throws IllegalAccessException, InstantiationException, TextReadException {
    // The kind token is lexed only after "(" matches. Tokens lexed before a mismatch stay
    // consumed.
    if (TextS.lex(s).equals("(") &&
        TextS.lex(s).equals(stripPackageName(referenceSubclass().getName()))) {
      String _name = TextS.readString(s);
      if (TextS.lex(s).equals(")")) {
        Reference r = (Reference) getClass().newInstance();
        r.setName(_name);
        return r;
      }
    }
    throw new TextReadException();
  }
}
