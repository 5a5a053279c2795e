/*
 * Defines the short constant 15; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_RSA_WITH_DES_CBC_SHA
{
    static final short value = (short)15;
}
