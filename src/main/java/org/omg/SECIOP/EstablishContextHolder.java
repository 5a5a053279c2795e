/*
 * Streamable holder carrying one EstablishContext by reference, with decoding, encoding and the
 * TypeCode supplied by EstablishContextHelper.
 */
package org.omg.SECIOP;

import org.omg.CORBA.portable.Streamable;

public final class EstablishContextHolder
    implements Streamable
{

  public EstablishContext value = null;

  public EstablishContextHolder ()
  {
  }

  public EstablishContextHolder (EstablishContext initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = EstablishContextHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    // The value must be set first, because the helper dereferences its fields.
    EstablishContextHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return EstablishContextHelper.type ();
  }

}
