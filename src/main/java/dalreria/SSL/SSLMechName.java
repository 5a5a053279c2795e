/*
 * Holds the string constant "SSL" as this interface's only field, value.
 */
package dalreria.SSL;

public interface SSLMechName
{
    static final String value = "SSL";
}
