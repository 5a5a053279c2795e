/*
 * Defines the short constant 27; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_anon_WITH_3DES_EDE_CBC_SHA
{
    static final short value = (short)27;
}
