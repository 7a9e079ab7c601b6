/*
 * Empty marker type; subclasses inherit Java serialization support.
 */
package ads3;

import java.io.Serializable;

public class SerializableModel implements Serializable {
}
