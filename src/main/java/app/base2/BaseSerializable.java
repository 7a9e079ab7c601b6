package app.base2;

import java.io.Serializable;

/**
 * Base object Serializable
 */

public abstract class BaseSerializable implements Serializable {
}
