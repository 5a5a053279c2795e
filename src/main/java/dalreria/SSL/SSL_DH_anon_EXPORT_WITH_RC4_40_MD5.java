/*
 * Defines the short constant 23; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_anon_EXPORT_WITH_RC4_40_MD5
{
    static final short value = (short)23;
}
