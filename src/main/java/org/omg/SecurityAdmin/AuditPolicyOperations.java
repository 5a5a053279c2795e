package org.omg.SecurityAdmin;

/**
 * Declares operations that set, clear, replace and read audit selectors keyed by an object type
 * and event types, plus one that sets the audit channel.
 */
public interface AuditPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    public void set_audit_selectors(String object_type, org.omg.Security.AuditEventType[] events, org.omg.Security.SelectorValue[] selectors, org.omg.Security.AuditCombinator audit_combinator);
    public void clear_audit_selectors(String object_type, org.omg.Security.AuditEventType[] events);
    public void replace_audit_selectors(String object_type, org.omg.Security.AuditEventType[] events, org.omg.Security.SelectorValue[] selectors, org.omg.Security.AuditCombinator audit_combinator);
    /**
     * Unlike the setters, this getter also takes selectors and a combinator, and returns a
     * SelectorValue array.
     */
    public org.omg.Security.SelectorValue[] get_audit_selectors(String object_type, org.omg.Security.AuditEventType[] events, org.omg.Security.SelectorValue[] selectors, org.omg.Security.AuditCombinator audit_combinator);
    public void set_audit_channel(org.omg.SecurityLevel2.AuditChannel audit_channel);
}
