package dalreria.sl2;

/** InternalError thrown when something is a miss
 * in SL2
 */

public class InternalError
  extends Error {
       
   /**
    * Being an Error, this passes through the RuntimeException handlers in this package.
    */
   InternalError  () {
      super ("SECLEV2 internal error.");
   }
   
   InternalError (String s) {
      super ("SECLEV2: " + s);
   }
   
}
