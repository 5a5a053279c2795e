/*
 * Remote interface: audit_needed tests an event type and selector values; audit_channel returns an
 * AuditChannel.
 */
package org.omg.SecurityLevel2;

public interface AuditDecision extends org.omg.CORBA.Object
{
    public boolean audit_needed(final org.omg.Security.AuditEventType event_type, final org.omg.Security.SelectorValue[] selector_values);
    public org.omg.SecurityLevel2.AuditChannel audit_channel();
}
