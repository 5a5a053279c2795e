/*
 * Defines the short constant 5; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_RSA_WITH_RC4_SHA
{
    static final short value = (short)5;
}
