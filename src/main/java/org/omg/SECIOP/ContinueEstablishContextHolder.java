/*
 * Streamable wrapper holding one ContinueEstablishContext for out and inout parameters, with
 * marshaling and its TypeCode delegated to ContinueEstablishContextHelper.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.Streamable;

public final class ContinueEstablishContextHolder
    implements Streamable
{

  public ContinueEstablishContext value = null;

  public ContinueEstablishContextHolder ()
  {
  }

  public ContinueEstablishContextHolder (ContinueEstablishContext initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = ContinueEstablishContextHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    // The held value must be set before writing, because the helper reads its fields directly.
    ContinueEstablishContextHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return ContinueEstablishContextHelper.type ();
  }

}
