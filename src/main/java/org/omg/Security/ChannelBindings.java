/*
 * Holds channel bindings: an address type and address bytes for the initiator and for the
 * acceptor, plus application data. The no-arg constructor leaves every array null and both types
 * 0.
 */
package org.omg.Security;

public final class ChannelBindings
{
  public int initiator_addrtype = 0;
  public byte[] initiator_address = null;
  public int acceptor_addrtype = 0;
  public byte[] acceptor_address = null;
  public byte[] application_data = null;

  public ChannelBindings ()
  {
  } // ctor

  public ChannelBindings (int _initiator_addrtype, byte[] _initiator_address, int _acceptor_addrtype, byte[] _acceptor_address, byte[] _application_data)
  {
    initiator_addrtype = _initiator_addrtype;
    initiator_address = _initiator_address;
    acceptor_addrtype = _acceptor_addrtype;
    acceptor_address = _acceptor_address;
    application_data = _application_data;
  } // ctor

} // class ChannelBindings
