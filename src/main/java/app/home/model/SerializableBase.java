package app.home.model;

import java.io.Serializable;

/**
 * Empty marker base; subclasses inherit Serializable and add their own fields.
 */
public abstract class SerializableBase implements Serializable {
}
