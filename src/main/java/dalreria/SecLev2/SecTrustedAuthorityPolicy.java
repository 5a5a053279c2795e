/*
 * Holds the policy type constant 1000 in its value field.
 */
package dalreria.SecLev2;

public interface SecTrustedAuthorityPolicy
{
    int value = 1000;
}
