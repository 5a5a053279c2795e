/*
 * Mutable carrier for one CompleteEstablishContext struct: two context ids, a flag and a token,
 * which CompleteEstablishContextHelper marshals in declaration order.
 */
package org.omg.SECIOP;

//
// IDL:omg.org/SECIOP/CompleteEstablishContext:1.0
//
public final class CompleteEstablishContext {
  
  // instance variables
  public ulonglong client_context_id;
  /**
   * The helper reads and writes target_context_id whether or not this flag is set, so the field
   * must hold a value either way.
   */
  public boolean target_context_id_valid;
  public ulonglong target_context_id;
  public byte[] final_context_token;

  // constructors
  public CompleteEstablishContext() { 
  }
  /**
   * Keeps the given references as they are, without copying.
   */
  public CompleteEstablishContext(ulonglong __client_context_id, boolean __target_context_id_valid, ulonglong __target_context_id, byte[] __final_context_token) {
    client_context_id = __client_context_id;
    target_context_id_valid = __target_context_id_valid;
    target_context_id = __target_context_id;
    final_context_token = __final_context_token;
  }

}
