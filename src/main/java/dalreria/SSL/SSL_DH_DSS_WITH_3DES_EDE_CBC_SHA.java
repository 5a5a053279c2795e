/*
 * Defines the short constant 13; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA
{
    static final short value = (short)13;
}
