/*
 * Defines the short constant 11; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA
{
    static final short value = (short)11;
}
