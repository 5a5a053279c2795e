/*
 * Defines the short constant 7; callers inline it at compile time.
 */
package dalreria.SSL;

public interface SSL_RSA_WITH_IDEA_CBC_SHA
{
    static final short value = (short)7;
}
