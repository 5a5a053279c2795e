/*
 * Defines the short constant 20; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA
{
    static final short value = (short)20;
}
