/*
 * Streamable wrapper that lets a CompleteEstablishContext travel as an out or inout argument. Its
 * _read, _write and _type methods pass straight through to CompleteEstablishContextHelper, acting
 * on the public value field.
 */
package org.omg.SECIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:omg.org/SECIOP/CompleteEstablishContext:1.0
//
public final class CompleteEstablishContextHolder implements Streamable {
  
  // instance variable
  public CompleteEstablishContext value;

  // constructors
  public CompleteEstablishContextHolder() {}
  public CompleteEstablishContextHolder(CompleteEstablishContext initial) {
    value = initial;
  }

  
  /**
   * Replaces value with a newly read instance rather than filling the existing one.
   */
  public void _read(InputStream istream) {
    value = CompleteEstablishContextHelper.read(istream);
  }
  
  public void _write(OutputStream ostream) {
    CompleteEstablishContextHelper.write(ostream, value);
  }
  
  public TypeCode _type() {
    return CompleteEstablishContextHelper.type();
  }
}
