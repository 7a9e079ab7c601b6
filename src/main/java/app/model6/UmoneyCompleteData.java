/*
 * Empty serializable abstract base; subclasses supply all fields and behavior.
 */
package app.model6;

import java.io.Serializable;

public abstract class UmoneyCompleteData implements Serializable {
}
