/*
 * Interface for a Text value that carries a name and has separate show and read forms for
 * references, alongside the show and read re-declared from Text.
 */
package dalreria.util;

public interface Reference extends Text {
  public String getName();
  public void setName(String name);  
  public String showReference();  
  public Text readReference(String text, StringBuffer pos) 
       throws IllegalAccessException, InstantiationException, TextReadException;
  //
  // Methods inherited from text
  //  
  public String show();
  public Text read(String text, StringBuffer pos) 
       throws IllegalAccessException, InstantiationException, TextReadException; 
}
