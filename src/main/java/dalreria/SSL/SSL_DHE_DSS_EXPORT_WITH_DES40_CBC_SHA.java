/*
 * Defines the short constant 17; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA
{
    static final short value = (short)17;
}
