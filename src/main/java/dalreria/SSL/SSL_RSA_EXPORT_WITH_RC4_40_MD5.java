/*
 * Defines the short constant 3; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_RSA_EXPORT_WITH_RC4_40_MD5
{
    static final short value = (short)3;
}
