/*
 * Names an audit event as a family plus a type number, which AuditEventTypeListHelper marshals as
 * an unsigned short.
 */
package org.omg.Security;

public final class AuditEventType
{
  public org.omg.Security.ExtensibleFamily event_family = null;
  public short event_type = (short)0;

  public AuditEventType ()
  {
  } // ctor

  public AuditEventType (org.omg.Security.ExtensibleFamily _event_family, short _event_type)
  {
    event_family = _event_family;
    event_type = _event_type;
  } // ctor

} // class AuditEventType
