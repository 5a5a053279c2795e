/*
 * Holds a principal's name as raw bytes, empty until set.
 */
package dalreria.corba;

public class Principal extends org.omg.CORBA.Principal {
  private byte[] name = new byte[0];

  public byte[] name(){
    return name;
  }

  public void name(byte[]n){
    name = n;
  }

  Principal(){
  }
}
