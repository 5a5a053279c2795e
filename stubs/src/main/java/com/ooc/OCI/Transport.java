// Stand-in for the com.ooc ORB: the OCI interface of a connected transport.
package com.ooc.OCI;

public interface Transport
    extends org.omg.CORBA.Object
{
    int tag();

    int handle();

    int fragmentation();

    void close();

    void shutdown();

    void receive(Buffer buf, boolean block);

    boolean receive_detect(Buffer buf, boolean block);

    void receive_timeout(Buffer buf, int timeout);

    void send(Buffer buf, boolean block);

    boolean send_detect(Buffer buf, boolean block);

    void send_timeout(Buffer buf, int timeout);

    TransportInfo get_info();
}
