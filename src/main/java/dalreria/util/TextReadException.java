package dalreria.util;

/**
 * Thrown when input text does not match the form a reader expects.
 */
public class TextReadException extends Exception {

  public TextReadException() {
    super();
  }

  public TextReadException(String s) {
    super(s);
  }
}
