/*
 * Defines the short constant 25; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA
{
    static final short value = (short)25;
}
