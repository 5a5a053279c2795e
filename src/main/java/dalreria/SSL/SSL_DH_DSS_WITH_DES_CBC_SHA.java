/*
 * Defines the short constant 12; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_DSS_WITH_DES_CBC_SHA
{
    static final short value = (short)12;
}
