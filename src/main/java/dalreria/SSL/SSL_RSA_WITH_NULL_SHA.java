/*
 * Defines the short constant 2; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_RSA_WITH_NULL_SHA
{
    static final short value = (short)2;
}
