/*
 * Abstract serializable base model with an enabled flag, a free payload and a subclass-supplied
 * description.
 */
package model;

import java.io.Serializable;

public abstract class SerializableModel implements Serializable {
    public boolean enabled;
    public Object payload;

    public abstract String describe();
}
