/*
 * Holds the policy type constant 1001 in its value field.
 */
package dalreria.SecLev2;

public interface SecConstructionPolicy
{
    int value = 1001;
}
