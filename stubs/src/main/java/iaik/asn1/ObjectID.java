// Replacement for IAIK's iaik.asn1.ObjectID: an ASN.1 object identifier in dotted form.
package iaik.asn1;

/**
 * Holds the dotted identifier string; equals, hashCode and toString all use only that string.
 */
public class ObjectID {
    public static final ObjectID country = new ObjectID("2.5.4.6");
    public static final ObjectID locality = new ObjectID("2.5.4.7");
    public static final ObjectID organization = new ObjectID("2.5.4.10");
    public static final ObjectID commonName = new ObjectID("2.5.4.3");

    private final String id_;

    public ObjectID(String id) {
	id_ = id;
    }

    public String getID() {
	return id_;
    }

    public boolean equals(Object o) {
	return (o instanceof ObjectID) && ((ObjectID) o).id_.equals(id_);
    }

    public int hashCode() {
	return id_.hashCode();
    }

    public String toString() {
	return id_;
    }
}
