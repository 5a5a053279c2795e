/*
 * Default Text behaviour. show writes only the class name. read accepts that token and returns a
 * new instance of the runtime class through its no-argument constructor. When this object is
 * itself a List, read instead parses a bracketed list, using the list's head as the element
 * template. The StringBuffer overloads convert to String and delegate.
 */
package dalreria.util;

import dalreria.io.MarkedBufferedInputStream;

/** The Text implementation described in TextS.
 */
public class TextImpl  implements Text {
  public String show() {
    return TextS.static_Show(this);
  }

  public String showList(List l) {
    return TextS.static_ShowList(l);
  }

  public Text read(StringBuffer s, StringBuffer rest)
    throws InstantiationException, IllegalAccessException, TextReadException {
    return read(s.toString(),rest);
  }


  /**
   * In the non-list path, lex writes the remainder into rest before the token is compared. In the
   * list path, static_ReadList fills rest.
   */
  public Text read(String s, StringBuffer rest)
    throws InstantiationException, IllegalAccessException, TextReadException {
    String _classname = getClass().getName();
    if (this instanceof List) { // read a list
      // An empty list has no head to act as the element template, so it cannot drive reading.
      if (ListS.isNil((List)this))
        throw new TextReadException("read: cannot read list with an empty list reference object");
      List l = (List) this;
      Object o = l.head();
      // The head only selects the element type. For example, a list holding an Integer reads
      // "[1,2]" as a new list of 1 and 2.
      return TextS.static_ReadList(l.head(),s,rest);
    } else { // read a Text object
      if (TextS.lex(s,rest).equals(_classname))
	return (Text) getClass().newInstance();
      else
	throw new TextReadException("read: not a " + _classname);
    }
  }

  public Text read(MarkedBufferedInputStream s)
    throws InstantiationException, IllegalAccessException, TextReadException {
    String _classname = getClass().getName();
    if (this instanceof List) { // read a list
      if (ListS.isNil((List)this))
        throw new TextReadException("read: cannot read list with an empty list reference object");
      List l = (List) this;
      Object o = l.head();
      return TextS.static_ReadList(l.head(),s);
    } else { // read a Text object
        // Compares the next token from the stream with getClass().getName().
        if (TextS.lex(s).equals(_classname)){
	Text x = (Text) getClass().newInstance();
	if (x != null)
 	  return x;
	else
	  throw new TextReadException("can't create new instance of " + _classname);
      }
      else
	throw new TextReadException("read: not a " + _classname);
    }
  }

  public List readList(StringBuffer s, StringBuffer rest)
    throws InstantiationException, IllegalAccessException, TextReadException {
      return readList(s.toString(),rest);
  }

  /**
   * Uses this object as the template for each element of a bracketed list.
   */
  public List readList(String s, StringBuffer rest)
    throws IllegalAccessException, InstantiationException, TextReadException {
    return TextS.static_ReadList(this,s,rest);
  }

  public List readList(MarkedBufferedInputStream s)
    throws IllegalAccessException, InstantiationException, TextReadException {
    return TextS.static_ReadList(this,s);
  }
}
