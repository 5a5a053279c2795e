/*
 * A mutable data record that pairs a mechanism string and a raw-byte security name with an integer
 * authority distance.
 */
package dalreria.SecLev2;

public final class TrustedAuthority {
    public String mechanism;
    public byte[]  security_name;
    public int     auth_distance;

    public TrustedAuthority() {
    }

    public TrustedAuthority(String mechanism,
            byte[] security_name,
            int auth_distance) {
        this.mechanism = mechanism;
        // Keeps the caller's array, not a copy, so later edits to that array show here.
        this.security_name = security_name;
        this.auth_distance = auth_distance;
    }
}
