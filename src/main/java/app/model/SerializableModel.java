package app.model;

import java.io.Serializable;

/**
 * Serializable marker base class
 **/
public abstract class SerializableModel implements Serializable {
}
