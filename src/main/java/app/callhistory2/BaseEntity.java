/*
 * Empty abstract base type that makes its subclasses Java-serializable.
 */
package app.callhistory2;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class BaseEntity implements Serializable {
}
