package app.model;

import java.io.Serializable;

/**
 * Empty type for ThreadContent's extra data; ThreadContent never stores it.
 */
public abstract class ExtraPayload implements Serializable {
}
