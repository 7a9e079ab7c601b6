/*
 * An empty abstract base whose only effect is to make its subclasses Serializable.
 */
package app.message;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {}
