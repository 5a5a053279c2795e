/*
 * Defines the short constant 18; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DHE_DSS_WITH_DES_CBC_SHA
{
    static final short value = (short)18;
}
