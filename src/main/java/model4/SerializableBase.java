/*
 * Empty abstract base that makes every subclass Java-serializable through inheritance.
 */
package model4;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}
