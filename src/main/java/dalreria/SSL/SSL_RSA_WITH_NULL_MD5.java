/*
 * Defines the short constant 1; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_RSA_WITH_NULL_MD5
{
    static final short value = (short)1;
}
