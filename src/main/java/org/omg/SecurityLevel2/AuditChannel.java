/*
 * Remote interface: audit_write takes an event type, credentials, a time, selectors and event
 * bytes; audit_channel_id returns an int.
 */
package org.omg.SecurityLevel2;

public interface AuditChannel extends org.omg.CORBA.Object
{
    public void audit_write(final org.omg.Security.AuditEventType event_type, final org.omg.SecurityLevel2.Credentials[] creds, final org.omg.TimeBase.UtcT time, final org.omg.Security.SelectorValue[] descriptors, final byte[] event_specific_data);
    public int audit_channel_id();
}
