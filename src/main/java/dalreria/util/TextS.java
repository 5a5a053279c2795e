package dalreria.util;

import java.io.EOFException;
import java.io.IOException;

import dalreria.io.MarkedBufferedInputStream;

/** Text Functions.
Text objects are values that can be written as text and then read back in.
Two important kinds of text objects are application specific objects and lists.
 <p>
TextS.show takes a Text object and returns a string rep which when read 
back by TextS.read produces a copy of the object.
The string show method can be defined for any application specific object by the
application programmer.
 <p>
TextS.showList takes a List of Text objects and adds commas to the output similar to the Text.show method.
 <p>
The TextS.read method takes
a string and starts parsing it with the
destination application object template, returning the
new object and the unparsed remainder. For example
asume an anObject class like:

<pre>
  class anObject {
    public String show() {
      return (new StringBuffer()).append("anObject(\"").append(self).append("\")").toString();
    }

    public Text read(String s, StringBuffer b) {
      StringBuffer rest= new StringBuffer();
      String ld = 	TextS.lex(s, rest);
      if( ld.equals("anObject")){
	if( TextS.lex(rest, rest).equals("("))
	  if( TextS.lex(rest, rest).equals("\"")) {
	    StringBuffer _rest = new StringBuffer();
	    String _self = TextS.readString(rest, _rest);
	    if( TextS.lex(_rest, _rest).equals(")")){
	      anObject _anObject = new anObject();
	      _anObject.self = _self;
	      b.replace(0, b.length( ), _rest.toString( ));
	      return _anObject;
             } else { throw new TextReadException();}
            } else { throw new TextReadException();}
           } else { throw new TextReadException();}
          } else { throw new TextReadException();}
         }
        }
 </pre>
 */
public class TextS {

  private static String whitespace = "\r\n\t ";
  /**
   * A run of these characters is one token. Any other non-whitespace character is a token by
   * itself.
   */
  private static String notdelim = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_";

  /** Lex function that returns the first lexical delimited token  from the input
      string it also returns the unparsed remainder of the string in the StringBuffer argument.
      Unlike the C scanf methods, if no token is found the null string will be
      returned.
      */
  public static String lex(StringBuffer s, StringBuffer b) {
    return lex(s.toString(),b);
  }

  /** Lex function that returns the first lexical delimited token  from the input
      string as in
      StringBuffer str = new StringBuffer(" abc(def)    ")
      String lexeme = TextS.lex(str,str);
     at the end of this operation lexeme == "abc", str.toString() = "(def)    ".

   It also returns the unparsed remainder of the string in the StringBuffer argument.
      Unlike the C scanf methods, if no token is found the null string will be
      returned. I.e. after the following
      StringBuffer str = new StringBuffer(" ")
      String lexeme = lex(str,str);
      lexeme = "" and str.toString() = "".
      */

  public static String lex(String s, StringBuffer b) {
    int _lb = 0;
    int _ub = s.length();
    int i = _lb;
    while(i < _ub && whitespace.indexOf(s.charAt(i)) >= 0) i++;
    int j = i;
    while(j < _ub && notdelim.indexOf(s.charAt(j)) >= 0) j++;
    // With no identifier characters, the single delimiter character is the token, such as "(". At
    // end of input nothing is taken and "" returns.
    if (i == j && j < _ub && notdelim.indexOf(s.charAt(j)) < 0) j++;
    // Insert then truncate leaves b holding only the remainder. s is already a String copy, so b
    // may be the very buffer being lexed, as in lex(str,str).
    b.insert(0,s.substring(j));
    b.setLength(s.substring(j).length());
    return s.substring(i,j);
  }

  /** Lex function that returns the first lexical delimited token  from the input
      stream. Unlike the C scanf methods, if no token is found the null string will be
      returned.
      */

  public static String lex(MarkedBufferedInputStream s) throws TextReadException {
    StringBuffer sb = new StringBuffer();

    if(!s.markSupported()){
      throw new TextReadException();
    }
    try {

      char c = (char) s.read();

      while(whitespace.indexOf(c) >= 0) c = (char) s.read();

      while(notdelim.indexOf(c) >= 0){
	sb.append(c);
	c = (char) s.read();

      }
      if (sb.length() == 0 && notdelim.indexOf(c) < 0){
	return (String.valueOf(c));
      } else {
	// The character that ended the identifier is pushed back so the next lex sees it.
	s.unread(c);
	return (new String(sb));
      }

    } catch(EOFException e) {
      // End of input mid-token returns what was collected, possibly the empty string.
      return(new String(sb));
    }
    catch(IOException e1) {
      throw new TextReadException();
    }

  }

  /** Function to read string from the input string.
      */
  public static String readString(StringBuffer s, StringBuffer b)
    throws TextReadException {
    return readString(s.toString(),b);
  }

  /** Function to read string from the input string.
      */
  public static String readString(String s, StringBuffer b)
    throws TextReadException {
      // Expects an opening quote token, then copies up to the closing quote, decoding \n, \r, \t,
      // \\ and \" escapes. Any other backslash pair is kept as both characters. For input "a\tb" x
      // the result holds a, tab, b and the buffer b becomes " x".
      StringBuffer rest = new StringBuffer();
      String quote = lex(s,rest);
      if (quote.equals("\"")) {
      String str = new String(rest);
      StringBuffer sb = new StringBuffer();
      int i = 0;
      // Input ending before the closing quote makes charAt throw StringIndexOutOfBoundsException.
      char ch = str.charAt(i);
      while(ch != '"') {
	while(ch != '\\' && ch != '"') {
	  sb.append(ch);
	  i++;
	  ch = str.charAt(i);
	}
	if (ch == '\\') {
	  i++;
	  ch = str.charAt(i);
	  switch(ch) {
	  case 'n': sb.append('\n');
	    break;
	  case 'r': sb.append('\r');
	    break;
	  case 't': sb.append('\t');
	    break;
	  case '"': sb.append('"');
	    break;
	  case '\\': sb.append('\\');
	    break;
	  default: sb.append("\\" + ch);
	  }
	  i++;
	  ch = str.charAt(i);
	}
      }
      // Skip the closing quote so b starts after it.
      i++;
      b.setLength(0);
      b.append(str.substring(i));
      return sb.toString();
    } else
      throw new TextReadException();
  }

  /** Function to read string from the input stream.
      */
  public static String readString(MarkedBufferedInputStream s)
    throws TextReadException {
      String quote = lex(s);
      // Any failure here, including I/O errors, surfaces as TextReadException.
      try {
	if (quote.equals("\"")) {
	  StringBuffer sb = new StringBuffer();
	  char ch = (char) s.read();
	  while(ch != '"') {
	    while(ch != '\\' && ch != '"') {
	      sb.append(ch);
	      ch = (char) s.read();
	    }
	    if (ch == '\\') {
	      ch = (char) s.read();
	      switch(ch) {
	      case 'n': sb.append('\n');
		break;
	      case 'r': sb.append('\r');
		break;
	      case 't': sb.append('\t');
		break;
	      case '"': sb.append('"');
		break;
	      case '\\': sb.append('\\');
		break;
	      default: sb.append("\\" + ch);
	      }
	      ch = (char) s.read();
	    }
	  }
	  return sb.toString();
	} else
	  throw new TextReadException();
      } catch (Exception e) {
	throw new TextReadException();
    }
  }

  /** Function to read an Integer from a String.
      */
  public static Integer readInteger(String s, StringBuffer b)
      throws TextReadException {
      // Takes the leading digits of one identifier token; its non-digit tail is put back ahead of
      // the rest. For " 12ab,x" the result is 12 and b is "ab,x". A minus sign lexes as its own
      // token, so negative input throws "No Integer Read". Too many digits make new Integer throw
      // NumberFormatException.
      StringBuffer rest = new StringBuffer();
      int i = 0;
      String intStr = lex(s,rest);
      try {
	while(i < intStr.length() &&
	      intStr.charAt(i) >= '0' && intStr.charAt(i) <= '9')
	  i++;
      } catch (StringIndexOutOfBoundsException e) {
      }
      if (i == 0)
	throw new TextReadException("No Integer Read");
      b.setLength(0);
      b.insert(0,intStr.substring(i));
      b.append(rest);
      return new Integer(intStr.substring(0,i));
    }

  /** Function to read an Integer from a stream.
      */
  public static Integer readInteger(MarkedBufferedInputStream s)
      throws TextReadException {
      // Unlike the String form, any non-digit tail of the token is lost.
      int i = 0;
      String intStr = lex(s);
      try {
	while(i < intStr.length() &&
	      intStr.charAt(i) >= '0' && intStr.charAt(i) <= '9')
	  i++;
      } catch (StringIndexOutOfBoundsException e) {
      }
      if (i == 0)
	throw new TextReadException("No Integer Read");
      return new Integer(intStr.substring(0,i));
    }

  /** Function to read a Long from a String.
      */
  public static Long readLong(String s, StringBuffer b)
    throws TextReadException {
      // Same parsing as readInteger; a value past the long range makes new Long throw
      // NumberFormatException.
      StringBuffer rest = new StringBuffer();
      int i = 0;
      String intStr = lex(s,rest);
      try {
	while(i < intStr.length() &&
	      intStr.charAt(i) >= '0' && intStr.charAt(i) <= '9')
	  i++;
      } catch (StringIndexOutOfBoundsException e) {
      }
      if (i == 0)
	throw new TextReadException("No Integer Read");
      b.setLength(0);
      b.insert(0,intStr.substring(i));
      b.append(rest);
      return new Long(intStr.substring(0,i));
    }

  /** Function to read a Long from a stream.
      */
  public static Long readLong(MarkedBufferedInputStream s)
    throws TextReadException {
      StringBuffer rest = new StringBuffer();
      String intStr = lex(s);
      int j=0;
      try {
	while(j < intStr.length() &&
	      intStr.charAt(j) >= '0' && intStr.charAt(j) <= '9')
	  j++;
      } catch (StringIndexOutOfBoundsException e) {
      }
      if (j == 0)
	throw new TextReadException("No Integer Read");
      return new Long(intStr.substring(0,j));
    }

  /** Function to read a Float from a String.
      */
  public static Float readFloat(String s, StringBuffer b)
    throws TextReadException {
    throw new TextReadException("readFloat: not implemented");
  }
  /** Function to read a Float from a stream.
      */
  public static Float readFloat(MarkedBufferedInputStream s)
    throws TextReadException {
    throw new TextReadException("readFloat: not implemented");
  }

  /** Function to read a Double from a String.
      */
  public static Double readDouble(String s, StringBuffer b)
    throws TextReadException {
    throw new TextReadException("readFloat: not implemented");
  }
  /** Function to read a Double from a stream.
      */
  public static Double readDouble(MarkedBufferedInputStream s)
    throws TextReadException {
    throw new TextReadException("readFloat: not implemented");
  }

  /** Function to read from a String with a given object template. */
  public static Object readObject(Object o, String s, StringBuffer b)
    throws TextReadException {
    // o selects a parser only by its runtime type; its value is ignored. A null o matches no
    // branch and throws NullPointerException at getClass.
    if (o instanceof String) {
      return readString(s,b);
    } else if (o instanceof Integer) {
      return readInteger(s,b);
    } else if (o instanceof Float) {
      return readFloat(s,b);
    } else if (o instanceof Long) {
      return readLong(s,b);
    } else if (o instanceof Double) {
      return readDouble(s,b);
    } else {
      throw new TextReadException("read" + o.getClass().getName() + ": not implemented");
    }
  }

  /** Function to read from a stream with a given object template. */
  public static Object readObject(Object o,  MarkedBufferedInputStream s)
    throws TextReadException {
    if (o instanceof String) {
      return readString(s);
    } else if (o instanceof Integer) {
      return readInteger(s);
    } else if (o instanceof Float) {
      return readFloat(s);
    } else if (o instanceof Long) {
      return readLong(s);
    } else if (o instanceof Double) {
      return readDouble(s);
    } else {
      throw new TextReadException("read" + o.getClass().getName() + ": not implemented");
    }
  }

  /** Shows the string by
     putting a blackslash in front of all character requiring one.
     Adds quotes on the front and back of the String. */
  public static String showString(String s) {
    // For input a"b plus a newline the result is the eight characters "a\"b\n".
    StringBuffer sb = new StringBuffer();
    sb.append("\"");
    int _len = s.length();

    for(int i = 0; i < _len; i++) {
      char c = s.charAt(i);
      switch (c) {
      case '"': sb.append("\\\"");
	break;
      case '\n': sb.append("\\n");
	break;
      case '\r': sb.append("\\r");
	break;
      case '\t': sb.append("\\t");
	break;
      case '\\': sb.append("\\\\");
	break;
      default: sb.append(c);
      }
    }
    sb.append("\"");
    return sb.toString();
  }

  /** Shows the Number.
     A String is returned.
    */
  public static String showNumber(Number n) {
    return n.toString();
  }

  /** Shows the Object.
     A String is returned.
    */
  public static String showObject(Object o) {
    if (o instanceof Number ) {
      return showNumber((Number)o);
    } else if (o instanceof String ) {
      return showString((String)o);
    } else if (o == null ) {
	return "(null)";
    } else
      return o.toString();
  }

  /**
   * Parses [e1,e2,...] with each element read through template o. A Text template uses its own
   * read; anything else goes through readObject. Elements are consed in reverse and reversed at
   * the end. For "[1,2] x" with an Integer template the result is (1 2) and b becomes " x".
   */
  public static List static_ReadList(Object o, String s, StringBuffer b)
    throws IllegalAccessException, InstantiationException, TextReadException {
      StringBuffer rest = new StringBuffer();
      String delm = lex(s,rest);
      List l = ListS.list();
      if (delm.equals("[")) {
	// The first token is only peeked: the element read restarts from ls, which still holds it.
	String ls = new String(rest);
	delm = lex(ls,rest);
	while (!delm.equals("]")) {
	  Object obj;
	  if (o instanceof Text) {
	    obj = ((Text)o).read(ls,rest);
	  } else {
	    obj = readObject(o,ls,rest);
	  }
	  l = ListS.cons(obj,l);
	  delm = lex(rest,rest);
	  while (delm.equals(",")) {
	    Object o1;
	    if (o instanceof Text) {
	      o1 = ((Text)o).read(rest,rest);
	    } else {
	      o1 = readObject(o,rest.toString(),rest);
	    }
	    l = ListS.cons(o1,l);
	    delm = lex(rest,rest);
	  }
	  ls = rest.toString();
	}
	// b receives only the text after the closing bracket.
	b.setLength(0);
	b.append(rest);
	return ListS.reverse(l);
      } else {
	throw new TextReadException("static_ReadList: Not a list, token =" + delm);
      }
  }

  public static List static_ReadList(Object o, MarkedBufferedInputStream s)
    throws IllegalAccessException, InstantiationException, TextReadException {
      StringBuffer rest = new StringBuffer();
      String delm = lex(s);
      List l = ListS.list();
      if (delm.equals("[")) {
	String ls = new String(rest);
	try {
	  // Marking before the peek lets reset rewind so the element reader sees the first token
	  // again. The peek must stay within 1024 bytes.
	  s.mark(1024);
	} catch (IOException e1) {
	  System.err.println("Mark failed");
	  e1.printStackTrace();
	}
	delm = lex(s);
	while (!delm.equals("]")) {
	  try {
	    s.reset();
	  } catch (IOException e1) {
	  System.err.println("Mark failed");
	  e1.printStackTrace();
	}
	  Object obj;
	  if (o instanceof Text) {
	    obj = ((Text)o).read(s);
	  } else {
	    obj = readObject(o,s);
	  }
	  l = ListS.cons(obj,l);
	  delm = lex(s);
	  while (delm.equals(",")) {
	    Object o1;
	    if (o instanceof Text) {
	      o1 = ((Text)o).read(s);
	    } else {
	      o1 = readObject(o,s);
	    }
	    l = ListS.cons(o1,l);
	    delm = lex(s);
	  }
	  if (!delm.equals("]"))
	    throw new TextReadException("static_ReadList: Not a list, token " + delm);
	  ls = rest.toString();
	}
	return ListS.reverse(l);
      } else {
	throw new TextReadException("static_ReadList: Not a list, token " + delm);
      }
  }


 public static String static_Show(List l) {
    return static_ShowList(l);
 }


 public static String static_Show(Text s) {
    if (s instanceof List) {
      return static_Show((List) s);
    } else if (s instanceof Text ) {
      // A non-list Text is shown as its full class name, the token TextImpl.read compares against.
      return s.getClass().getName();
    } else
      return showObject(s);
  }

  /**
   * Elements are joined by commas with no spaces; an empty list gives [].
   */
  public static String static_ShowList(List l) {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      while (!ListS.isNil(l)) {
	Object o = l.head();
	if (o instanceof Text) {
	  sb.append(((Text)o).show());
	} else {
	  sb.append(showObject(o));
	}
	l = l.tail();
	if (!ListS.isNil(l))
	  sb.append(",");
      }
      sb.append("]");
      return sb.toString();
  }

}
