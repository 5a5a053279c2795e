/*
 * Contract for values that show writes as text and read parses back, from a string, from a buffer
 * (leaving the unparsed rest in a second buffer) or from a marked stream. The receiver serves as
 * the template for what is read. List forms use brackets and commas.
 */
package dalreria.util;

import dalreria.io.MarkedBufferedInputStream;

public interface Text {
  public String show();
  public String showList(List l);
  public Text read(StringBuffer s, StringBuffer rest) throws InstantiationException, IllegalAccessException, TextReadException;
  public Text read(String s, StringBuffer rest) throws InstantiationException, IllegalAccessException, TextReadException;
  public Text read(MarkedBufferedInputStream s) throws InstantiationException, IllegalAccessException, TextReadException;	
  public List readList(StringBuffer s, StringBuffer rest) throws InstantiationException, IllegalAccessException, TextReadException;
  public List readList(MarkedBufferedInputStream s) throws IllegalAccessException, InstantiationException, TextReadException;	
}
