/*
 * Defines the short constant 14; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA
{
    static final short value = (short)14;
}
