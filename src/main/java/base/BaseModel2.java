/*
 * Empty serializable base type for model classes, adding no fields or behaviour.
 */
package base;

import java.io.Serializable;

public abstract class BaseModel2 implements Serializable {
}
