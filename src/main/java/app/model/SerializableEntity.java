package app.model;

import java.io.Serializable;

/**
 * Empty base type that only adds Serializable.
 */
public abstract class SerializableEntity implements Serializable {
}
