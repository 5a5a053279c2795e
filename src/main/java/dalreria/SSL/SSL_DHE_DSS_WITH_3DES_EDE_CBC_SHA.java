/*
 * Defines the short constant 19; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA
{
    static final short value = (short)19;
}
