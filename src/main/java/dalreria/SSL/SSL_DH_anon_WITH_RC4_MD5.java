/*
 * Defines the short constant 24; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_anon_WITH_RC4_MD5
{
    static final short value = (short)24;
}
