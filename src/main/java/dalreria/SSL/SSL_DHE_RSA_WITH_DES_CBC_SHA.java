/*
 * Defines the short constant 21; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DHE_RSA_WITH_DES_CBC_SHA
{
    static final short value = (short)21;
}
