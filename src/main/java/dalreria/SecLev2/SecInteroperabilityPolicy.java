/*
 * Holds the policy type constant 1002 in its value field.
 */
package dalreria.SecLev2;

public interface SecInteroperabilityPolicy
{
    int value = 1002;
}
